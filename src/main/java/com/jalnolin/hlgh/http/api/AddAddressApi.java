/*
 * Request object for saving an address. Callers fill the fields through setters, and getApi picks
 * the endpoint from whether aid is set, so one class serves both creating and editing.
 */
package com.jalnolin.hlgh.http.api;

import com.hjq.http.config.IRequestApi;

/**
 *  新增地址数据
 */

public final class AddAddressApi implements IRequestApi {

    private String uid ;//	用户id
    private String address;//	地址
    private String nickanem;//	姓名
    private String details;//	详细地址
    private String mobile;//	电话
    private String addressType;//	城市
    private String type; //1为默认，0为否
    /**
     * Left null for a new address. Any non-null value, 0 included, switches the request to
     * editing.
     */
    private Integer aid; //用户id（编辑必传）
    private String service; //0 收件地址   1发货地址
    private Integer category_id;//商品ID

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    public void setAid(Integer aid) {
        this.aid = aid;
    }

    public void setCategory_id(Integer category_id) {
        this.category_id = category_id;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickanem(String nickanem) {
        this.nickanem = nickanem;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String getApi() {
        // Example: a fresh object whose aid was never set returns Address/add_address, and after
        // setAid(12) it returns Address/edit_address. Only null is checked, so reset aid to null
        // before reusing the object for a new address.
        return aid == null ?ConstantUrlApi.add_address:ConstantUrlApi.edit_address;
    }

    public String getAddress() {
        return address;
    }

    public String getAddressType() {
        return addressType;
    }

    public String getDetails() {
        return details;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickanem() {
        return nickanem;
    }

    public Integer getAid() {
        return aid;
    }

    public String getUid() {
        return uid;
    }

    public String getType() {
        return type;
    }

    public Integer getCategory_id() {
        return category_id;
    }

    public String getService() {
        return service;
    }
}
