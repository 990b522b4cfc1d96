package com.torsavio.component_account.constant;

/**
 * Public and non-final: any code can reassign these addresses at runtime.
 */
public class AccountPathConst {
    public static String PRIVACY_PATH = "https://club.example/assets/html/privacy.html";

    public static String USER_PRIVACY_PATH = "https://club.example/assets/html/user.html" ;

    /**
     * The list of the app's system permissions and what each is for (Settings, "APP权限列表").
     */
    public static String APP_PERMISSION_PATH = "https://club.example/assets/html/permission.html";
}
