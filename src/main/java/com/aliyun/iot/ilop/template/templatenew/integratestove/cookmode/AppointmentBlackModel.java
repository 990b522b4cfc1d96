/*
 * Model for the black-themed appointment page, adding nothing to BaseModel.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode;

public final class AppointmentBlackModel implements AppointmentBlackContract.Model {

}
