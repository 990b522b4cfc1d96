/*
 * Serializable bundle of cooking parameters for one menu. It holds the menu and device platform
 * ids, a specifications type, and a list of MenuParameterSDTO entries. Each entry carries its own
 * arithmetic list, enum and id, reminder settings, and supported device and product model. All
 * state lives in fields moved only by getters and setters, and nothing here checks that an entry's
 * menuId matches the outer one.
 */
package com.torsavio.menu.data;

import java.io.Serializable;
import java.util.List;

/**
 * Marked Cloneable without overriding clone, so a copy made through Object.clone is shallow and
 * shares the same menuParameterS list and entries.
 */
public class CookParamsEntity implements Serializable,Cloneable {

    private Integer devicePlatformId;
    private Integer menuId;
    /**
     * Java serialization of this object succeeds only if the runtime List and every
     * MenuParameterSDTO and ArithmeticSDTO inside it are serializable.
     */
    private List<MenuParameterSDTO> menuParameterS;
    private Integer specificationsType;

    public Integer getDevicePlatformId() {
        return devicePlatformId;
    }

    public Integer getMenuId() {
        return menuId;
    }

    public List<MenuParameterSDTO> getMenuParameterS() {
        return menuParameterS;
    }

    public Integer getSpecificationsType() {
        return specificationsType;
    }

    public void setDevicePlatformId(Integer devicePlatformId) {
        this.devicePlatformId = devicePlatformId;
    }

    public void setMenuId(Integer menuId) {
        this.menuId = menuId;
    }

    public void setMenuParameterS(List<MenuParameterSDTO> menuParameterS) {
        this.menuParameterS = menuParameterS;
    }

    public void setSpecificationsType(Integer specificationsType) {
        this.specificationsType = specificationsType;
    }

    /**
     * Static nested type, so it can be built and serialized without an outer instance. Its menuId
     * duplicates the outer field, and the two are set separately.
     */
    public static class MenuParameterSDTO implements Serializable{

        private List<ArithmeticSDTO> arithmeticS;
        private Integer defaultChecked;
        private Integer menuId;
        private String parameter;
        private Integer parameterEnum;
        private Integer parameterId;
        private String productModel;
        /**
         * remind is an Integer paired with remindText, so an unset remind is null, not 0.
         */
        private Integer remind;
        private String remindText;
        /**
         * Holds the supported device as an Integer beside a separate name string in
         * supportedDevicesName, and the setters set each one independently.
         */
        private Integer supportedDevices;
        private String supportedDevicesName;

        public List<ArithmeticSDTO> getArithmeticS() {
            return arithmeticS;
        }



        public Integer getDefaultChecked() {
            return defaultChecked;
        }

        public Integer getMenuId() {
            return menuId;
        }

        public String getParameter() {
            return parameter;
        }

        public Integer getParameterEnum() {
            return parameterEnum;
        }

        public Integer getParameterId() {
            return parameterId;
        }

        public String getProductModel() {
            return productModel;
        }

        public Integer getRemind() {
            return remind;
        }

        public String getRemindText() {
            return remindText;
        }

        public Integer getSupportedDevices() {
            return supportedDevices;
        }

        public String getSupportedDevicesName() {
            return supportedDevicesName;
        }

        public void setArithmeticS(List<ArithmeticSDTO> arithmeticS) {
            this.arithmeticS = arithmeticS;
        }



        public void setDefaultChecked(Integer defaultChecked) {
            this.defaultChecked = defaultChecked;
        }

        public void setMenuId(Integer menuId) {
            this.menuId = menuId;
        }

        public void setParameter(String parameter) {
            this.parameter = parameter;
        }

        public void setParameterEnum(Integer parameterEnum) {
            this.parameterEnum = parameterEnum;
        }

        public void setParameterId(Integer parameterId) {
            this.parameterId = parameterId;
        }

        public void setProductModel(String productModel) {
            this.productModel = productModel;
        }

        public void setRemind(Integer remind) {
            this.remind = remind;
        }

        public void setRemindText(String remindText) {
            this.remindText = remindText;
        }

        public void setSupportedDevices(Integer supportedDevices) {
            this.supportedDevices = supportedDevices;
        }

        public void setSupportedDevicesName(String supportedDevicesName) {
            this.supportedDevicesName = supportedDevicesName;
        }
    }
}
