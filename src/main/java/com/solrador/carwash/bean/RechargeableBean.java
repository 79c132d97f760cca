/*
 * Holds one entry as five String fields, with plain getters and setters that do no checking or
 * conversion.
 */
package com.solrador.carwash.bean;

public class RechargeableBean {
    /**
     * All fields start null until set, so a getter returns null for anything never assigned.
     */
    private String commonDictId;
    private String commonDictName;
    private String commonDictType;
    private String remark;
    /**
     * Status is kept as free text, not a number or flag, and any string is accepted.
     */
    private String userStatus;

    public String getCommonDictId() {
        return commonDictId;
    }

    public void setCommonDictId(String commonDictId) {
        this.commonDictId = commonDictId;
    }

    public String getCommonDictName() {
        return commonDictName;
    }

    public void setCommonDictName(String commonDictName) {
        this.commonDictName = commonDictName;
    }

    public String getCommonDictType() {
        return commonDictType;
    }

    public void setCommonDictType(String commonDictType) {
        this.commonDictType = commonDictType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }
}
