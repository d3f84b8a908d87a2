/*
 * Holds one product record as plain fields; Lombok's @Data generates the accessors, equals,
 * hashCode and toString, and Serializable lets whole instances be serialized.
 */
package com.jalnolin.hlgh.ui.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class Product implements Serializable {

    private int id;                       //商品id
    private String category_id;           //一级分类id(商品分类）
    private String name_cn;                  //中文名
    private String thumb;                    //商品小图
    private String pics;                     //商品图片
    /**
     * Price is text, so callers must parse it before any arithmetic.
     */
    private String price;                    //商品价格
    private String exchange_quantity;        //兑换数量
    private String describe;                 //描述
    private String type;                     //类型
    private String status;                   //状态
    /**
     * Boxed Long, so an unset time stays null rather than 0.
     */
    private Long addtime;                //添加时间
    private Long edittime;               //编辑时间
    private int levels;                   //会员等级
    private String describe_url;             //h5详情
    
}
