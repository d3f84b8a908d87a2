/*
 * Paged product search by name. Lombok generates chainable setters such as setName, setP and
 * setP_num, and getApi returns product_search_list.
 */
package com.jalnolin.hlgh.http.api;

import com.hjq.http.config.IRequestApi;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 无限商店商品列表
 */

@Data
@Accessors(chain = true)
public final class ProductSearchApi implements IRequestApi {

    private  String name; //商品名称


    private  Integer p; //页数设置1

    private  Integer p_num; //条数设置 5



    @Override
    public String getApi() {
        return ConstantUrlApi.product_search_list;
    }
}
