/*
 * Paged product-list request. Lombok generates setters that return this, e.g. new
 * ProductApi().setGid(3).setP(1).setP_num(5).
 */
package com.jalnolin.hlgh.http.api;

import com.hjq.http.config.IRequestApi;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 商品商店商品列表
 */

@Data
@Accessors(chain = true)
public final class ProductApi implements IRequestApi {

    private  Integer gid; //用户id




    private  Integer p; //页数设置1

    private  Integer p_num; //条数设置 5



    @Override
    public String getApi() {
        return ConstantUrlApi.product_list;
    }
}
