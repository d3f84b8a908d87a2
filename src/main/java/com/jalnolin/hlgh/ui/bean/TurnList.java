/*
 * Data holder with Lombok-generated getters, setters, equals, hashCode and toString over all
 * fields.
 */
package com.jalnolin.hlgh.ui.bean;

import lombok.Data;
import lombok.ToString;

@ToString
@Data
public class TurnList {

    /**
     * As the only constructor, it stops Lombok adding a no-argument one; the remaining fields
     * start as null, and the two int counts start at 0.
     */
    public TurnList(String name_cn, String v, String rarity) {
        this.name_cn = name_cn;
        this.v = v;
        this.rarity = rarity;
    }

    private Integer id;
    private String name_cn;
    private String v;
    private String thumb;
    private String rarity;      //卡牌的稀有度
    private int synthesis_num;      //可以合成几张
    private String describe;
    private String status;
    private String addtime;
    private String edittime;
    private int have_num;       //还有几张
    private String synthesis_state; //合成状态
}
