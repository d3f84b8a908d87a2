/*
 * Task reward request. @AllArgsConstructor makes new TaskPrizeApi(7) set thread_id to 7, and
 * getApi returns the daily_tasks_prize path.
 */
package com.jalnolin.hlgh.http.api;

import com.hjq.http.config.IRequestApi;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 获取任务奖励
 */

@Data
@Accessors(chain = true)
@AllArgsConstructor
public final class TaskPrizeApi implements IRequestApi {
    private  Integer thread_id;


    @Override
    public String getApi() {
        return ConstantUrlApi.daily_tasks_prize;
    }
}
