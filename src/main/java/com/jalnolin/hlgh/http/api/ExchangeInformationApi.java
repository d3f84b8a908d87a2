/*
 * Request object for submitting redemption details. Callers fill the fields through setters, and
 * getApi always returns the exchange_Information_confirmation path. Every field, including the
 * count in number, is a String, so callers convert numbers before setting them.
 */
package com.jalnolin.hlgh.http.api;

import com.hjq.http.config.IRequestApi;

/**
 *  兑换信息填写
 */

public final class ExchangeInformationApi  implements IRequestApi {


    /**
     * Fields start null, and nothing in this class checks for empty, null or malformed values, so
     * any validation must happen before the setters are called.
     */
    private  String e_id;                // 用户id
    private  String game_id_name;          //游戏ID名称
    private  String information;          //游戏区服类型
    private  String notes;          //备注
    private  String number;          //兑换数量
    private  String phone_systems;          //手机系统



    public void setE_id(String e_id) {
        this.e_id = e_id;
    }

    public void setGame_id_name(String game_id_name) {
        this.game_id_name = game_id_name;
    }

    public void setInformation(String information) {
        this.information = information;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPhone_systems(String phone_systems) {
        this.phone_systems = phone_systems;
    }

    public String getE_id() {
        return e_id;
    }

    public String getGame_id_name() {
        return game_id_name;
    }

    public String getInformation() {
        return information;
    }

    public String getNotes() {
        return notes;
    }

    public String getNumber() {
        return number;
    }

    public String getPhone_systems() {
        return phone_systems;
    }

    @Override
    public String getApi() {
        return ConstantUrlApi.exchange_Information_confirmation;
    }
}
