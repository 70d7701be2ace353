/*
 * Shows the tip layout as a non-cancellable dialog with two buttons. Each button dismisses the
 * dialog before calling the callable, so the callable runs once per answer.
 */
package com.mellevex.east2westsdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.mellevex.east2westsdk.R;

/** The privacy-policy consent tip: the callable gets true when the player agrees, false otherwise. */
public class PrivacyPolicyTipDialog extends Dialog {
    public PrivacyPolicyTipDialog(Activity activity, final Callable callable) {
        super(activity, R.style.tipDialog);
        setContentView(R.layout.east_privacy_policy_tip_dialog);
        // Neither the back key nor an outside tap can close it, so one of the two buttons is the
        // only way out.
        setCancelable(false);
        findViewById(R.id.btn_positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callable.functionrun(true);
            }
        });
        findViewById(R.id.btn_negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callable.functionrun(false);
            }
        });
    }
}
