/*
 * Pairs an icon with a title and explanation text shown before a permission request. NONE carries
 * no content and makes PermissionsUtil skip the explanation dialog.
 */
package com.pritenia.util;

import com.pritenia.R;

/**
 * 申请权限前的说明对话框内容
 */
public enum DialogEnum {
    NONE(0, "", ""),
    LOCATION(R.drawable.ic_location, "定位权限", "需要获取您的位置信息，以便为您提供附近的服务"),
    CAMERA(R.drawable.ic_camera, "相机权限", "需要使用相机，以便拍照和扫描二维码"),
    CONTACT(R.drawable.ic_contact, "通讯录权限", "需要读取通讯录，以便快速选择联系人");

    public final int icon;
    public final String title;
    public final String describe;

    DialogEnum(int icon, String title, String describe) {
        this.icon = icon;
        this.title = title;
        this.describe = describe;
    }
}
