/*
 * Groups one menu's parameters by device. The outer object holds the menu id, a specifications
 * type and one DeviceTypeToParamsDTOSDTO per product model. Each of those pairs its model with a
 * target DeviceInfoBean and a list of PublicMenuParameterDeviceDTOSDTO entries. Each entry carries
 * the parameter settings, two lists of CookbookParamDeviceEntity values and a CookbookIntro. Data
 * is reached only downward through getters, and no method looks across levels.
 */
package com.torsavio.menu.data;

import com.tortelin.mylibrary.dev.CookbookIntro;
import com.tortelin.mylibrary.dev.DeviceInfoBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 各设备设置参数
 */
public class CookbookParamByDeviceEntity {

    /**
     * Unlike its nested types, the outer class does not implement Serializable, so Java
     * serialization of a whole instance throws NotSerializableException. A single
     * DeviceTypeToParamsDTOSDTO can still be serialized alone, because a static nested type
     * carries no outer object.
     */
    private Integer menuId;
    private Integer specificationsType;
    /**
     * Typed as ArrayList rather than List, so the setter accepts only an ArrayList and readers get
     * that concrete type back.
     */
    private ArrayList<DeviceTypeToParamsDTOSDTO> deviceTypeToParamsDTOS;

    public ArrayList<DeviceTypeToParamsDTOSDTO> getDeviceTypeToParamsDTOS() {
        return deviceTypeToParamsDTOS;
    }

    public Integer getMenuId() {
        return menuId;
    }

    public Integer getSpecificationsType() {
        return specificationsType;
    }

    public void setDeviceTypeToParamsDTOS(ArrayList<DeviceTypeToParamsDTOSDTO> deviceTypeToParamsDTOS) {
        this.deviceTypeToParamsDTOS = deviceTypeToParamsDTOS;
    }

    public void setMenuId(Integer menuId) {
        this.menuId = menuId;
    }

    public void setSpecificationsType(Integer specificationsType) {
        this.specificationsType = specificationsType;
    }

    /**
     * Serializing this also serializes targetDevice and every parameter entry, so it succeeds only
     * when DeviceInfoBean and each nested element type are serializable.
     */
    public static class DeviceTypeToParamsDTOSDTO implements Serializable{

        private String productModel;
        private ArrayList<PublicMenuParameterDeviceDTOSDTO> publicMenuParameterDeviceDTOS;
        /**
         * Stored beside productModel, and nothing here checks that the two describe the same
         * device.
         */
        private DeviceInfoBean targetDevice;

        public String getProductModel() {
            return productModel;
        }

        public ArrayList<PublicMenuParameterDeviceDTOSDTO> getPublicMenuParameterDeviceDTOS() {
            return publicMenuParameterDeviceDTOS;
        }

        public DeviceInfoBean getTargetDevice() {
            return targetDevice;
        }

        public void setProductModel(String productModel) {
            this.productModel = productModel;
        }

        public void setPublicMenuParameterDeviceDTOS(ArrayList<PublicMenuParameterDeviceDTOSDTO> publicMenuParameterDeviceDTOS) {
            this.publicMenuParameterDeviceDTOS = publicMenuParameterDeviceDTOS;
        }

        public void setTargetDevice(DeviceInfoBean targetDevice) {
            this.targetDevice = targetDevice;
        }

        /**
         * Carries the same parameter fields as CookParamsEntity.MenuParameterSDTO except
         * productModel and supportedDevicesName, and adds two CookbookParamDeviceEntity lists and
         * a CookbookIntro. The two types are unrelated, so converting between them means copying
         * field by field.
         */
        public static class PublicMenuParameterDeviceDTOSDTO implements Serializable{

            private List<ArithmeticSDTO> arithmeticS;
            /**
             * Two separately set lists of the same element type with no link between them, so
             * filling one leaves the other null until its own setter runs.
             */
            private List<CookbookParamDeviceEntity> cookbookParamDeviceAgileList;
            private List<CookbookParamDeviceEntity> cookbookParamDevices;
            private Integer defaultChecked;
            /**
             * Repeats the menu id at entry level, independent of the outer menuId, so the two can
             * differ if set differently.
             */
            private Integer menuId;
            private String parameter;
            private Integer parameterEnum;
            private Integer parameterId;
            private Integer remind;
            private String remindText;
            private Integer supportedDevices;
            /**
             * Its type must also be serializable for Java serialization of this entry to succeed;
             * the CookbookParamDeviceEntity lists already are.
             */
            private CookbookIntro cookbookIntro;

            public List<ArithmeticSDTO> getArithmeticS() {
                return arithmeticS;
            }

            public CookbookIntro getCookbookIntro() {
                return cookbookIntro;
            }

            public List<CookbookParamDeviceEntity> getCookbookParamDeviceAgileList() {
                return cookbookParamDeviceAgileList;
            }

            public List<CookbookParamDeviceEntity> getCookbookParamDevices() {
                return cookbookParamDevices;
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

            public Integer getRemind() {
                return remind;
            }

            public String getRemindText() {
                return remindText;
            }

            public Integer getSupportedDevices() {
                return supportedDevices;
            }

            public void setArithmeticS(List<ArithmeticSDTO> arithmeticS) {
                this.arithmeticS = arithmeticS;
            }

            public void setCookbookIntro(CookbookIntro cookbookIntro) {
                this.cookbookIntro = cookbookIntro;
            }

            public void setCookbookParamDeviceAgileList(List<CookbookParamDeviceEntity> cookbookParamDeviceAgileList) {
                this.cookbookParamDeviceAgileList = cookbookParamDeviceAgileList;
            }

            public void setCookbookParamDevices(List<CookbookParamDeviceEntity> cookbookParamDevices) {
                this.cookbookParamDevices = cookbookParamDevices;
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

            public void setRemind(Integer remind) {
                this.remind = remind;
            }

            public void setRemindText(String remindText) {
                this.remindText = remindText;
            }

            public void setSupportedDevices(Integer supportedDevices) {
                this.supportedDevices = supportedDevices;
            }

        }

    }
}
