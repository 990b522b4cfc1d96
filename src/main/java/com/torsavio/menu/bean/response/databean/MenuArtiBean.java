package com.torsavio.menu.bean.response.databean;

import java.io.Serializable;

/**
 * One choice of a recipe's one-key start parameters (weight, taste or look, by type; 0 means no
 * choice), with the parameter id that selects the cooking algorithm.
 */
public class MenuArtiBean implements Serializable {
    private int menuId;
    private int type;
    private int parameterId;
    private int parameterEnum;
    private String parameter;

    public int getMenuId() {
        return menuId;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getParameterId() {
        return parameterId;
    }

    public void setParameterId(int parameterId) {
        this.parameterId = parameterId;
    }

    public int getParameterEnum() {
        return parameterEnum;
    }

    public void setParameterEnum(int parameterEnum) {
        this.parameterEnum = parameterEnum;
    }

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }
}
