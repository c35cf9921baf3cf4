/*
 * Service contract for PlatformWaterGas usage records, extending BaseService with an
 * uploaded-spreadsheet import that reports its outcome as text, month comparisons for water and
 * for gas returned in separate response types, and a twelve-month trend. The trend's type argument
 * uses the same codes as the two month queries, 0 for water and 1 for gas.
 */
package com.evlavik.service.business;

import com.evlavik.core.model.LoginUserInfo;
import com.evlavik.dao.business.model.PlatformWaterGas;
import com.evlavik.dao.openapi.request.GasByMonthRequest;
import com.evlavik.dao.openapi.request.WaterByMonthRequest;
import com.evlavik.dao.openapi.response.GasByMonthResponse;
import com.evlavik.dao.openapi.response.PlatformLastMonthListResponse;
import com.evlavik.dao.openapi.response.WaterByMonthResponse;
import com.evlavik.service.BaseService;
import org.springframework.web.multipart.MultipartFile;

import java.util.List;

public interface PlatformWaterGasService extends BaseService<PlatformWaterGas> {

    /** 导入油耗表（列同油耗导出：车牌号、日期、用量、备注），返回导入结果 */
    String importBatch(MultipartFile file, LoginUserInfo user);

    /** 用水量（类型0）：本月、上月、去年同月 */
    WaterByMonthResponse waterDataByMonth(WaterByMonthRequest request);

    /** 用气量（类型1）：本月、上月、去年同月 */
    GasByMonthResponse gasDataByMonth(GasByMonthRequest request);

    /** 近 12 个月（含本月，由远及近）每月的用量 */
    List<PlatformLastMonthListResponse> getPlatformLastMonthListResponse(Integer type);
}
