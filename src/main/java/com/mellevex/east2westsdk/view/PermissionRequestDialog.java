/*
 * Describes the phone and storage permissions with a name, a reason and an icon, looked up in two
 * static maps keyed by permission string. GetVaildPermission filters a list down to the described
 * permissions, and the constructor inflates one row for each into the ll_p container. The dialog
 * can't be cancelled. Its single button dismisses it and passes true to the callable, so the
 * caller decides what to request next. Utils also uses GetPermissionName to name refused
 * permissions.
 */
package com.mellevex.east2westsdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellevex.east2westsdk.Logger;
import com.mellevex.east2westsdk.R;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/** Explains, before the system asks, each permission that the game needs and the dialog can describe. */
public class PermissionRequestDialog extends Dialog {
    /**
     * Each value is a pair: index 0 is the display name and index 1 is the reason. The
     * LinkedHashMap keeps insertion order.
     */
    private static final Map<String, String[]> PERMISSIONS = new LinkedHashMap<String, String[]>();
    /**
     * Holds the icon resource for each permission, under the same keys as PERMISSIONS.
     */
    private static final Map<String, Integer> ICONS = new LinkedHashMap<String, Integer>();

    static {
        describe("android.permission.READ_PHONE_STATE", "电话", "读取设备信息，用于识别玩家身份与保障账号安全", R.drawable.east_ic_permission_phone);
        // Both storage permissions share a name and an icon, so a list with both shows two rows
        // that look alike.
        describe("android.permission.WRITE_EXTERNAL_STORAGE", "存储", "保存游戏存档、截图与分享内容", R.drawable.east_ic_permission_storage);
        describe("android.permission.READ_EXTERNAL_STORAGE", "存储", "读取游戏存档、截图与分享内容", R.drawable.east_ic_permission_storage);
    }

    private static void describe(String permission, String name, String desc, int icon) {
        PERMISSIONS.put(permission, new String[]{name, desc});
        ICONS.put(permission, icon);
    }

    /** The permissions of the list that this dialog can describe. */
    public static List<String> GetVaildPermission(List<String> permissions) {
        // The output follows the input order, keeps duplicates and drops unknown permissions:
        // [CAMERA, READ_PHONE_STATE] gives [READ_PHONE_STATE].
        List<String> vaild = new LinkedList<>();
        for (String permission : permissions) {
            if (PERMISSIONS.containsKey(permission)) {
                vaild.add(permission);
            }
        }
        return vaild;
    }

    public static String GetPermissionName(String permission) {
        return PERMISSIONS.containsKey(permission) ? PERMISSIONS.get(permission)[0] : permission;
    }

    public PermissionRequestDialog(Activity activity, String type, List<String> permissions, final Callable callable) {
        super(activity, R.style.tipDialog);
        // type is only logged and changes nothing in the dialog.
        Logger.LOGD("[PermissionRequestDialog]" + type + "-" + permissions);
        setContentView(R.layout.east_privacy_permission_request_dialog);
        setCancelable(false);
        ViewGroup list = findViewById(R.id.ll_p);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (String permission : GetVaildPermission(permissions)) {
            // The row is inflated against the list, so it gets the list's layout params, but it is
            // not attached until addView.
            View row = inflater.inflate(R.layout.east_privacy_permission_adapter, list, false);
            ((ImageView) row.findViewById(R.id.iv_per)).setImageResource(ICONS.get(permission));
            ((TextView) row.findViewById(R.id.tv_per_name)).setText(PERMISSIONS.get(permission)[0]);
            ((TextView) row.findViewById(R.id.tv_per_desc)).setText(PERMISSIONS.get(permission)[1]);
            list.addView(row);
        }
        findViewById(R.id.btn_positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The callable always gets true, because the dialog offers no way to refuse.
                callable.functionrun(true);
            }
        });
    }
}
