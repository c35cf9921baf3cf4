/*
 * Read-only data for the dashboard screens, grouped into dispatch and dock, energy, security and
 * camera, and visitor panels. Most methods return view objects, but some return stored entities or
 * platform response types as they are.
 */
package com.evlavik.service.business.third;

import com.evlavik.core.haikang.model.param.respose.PageRegionInfoResponse;
import com.evlavik.core.haikang.model.param.respose.RegionEnergyListResponse;
import com.evlavik.dao.business.model.PlatformWarnEvent;
import com.evlavik.dao.web.response.platformReport.CarWorkSituationVO;
import com.evlavik.dao.web.response.platformReport.CarmeraListVO;
import com.evlavik.dao.web.response.platformReport.EnergyBoardVO;
import com.evlavik.dao.web.response.platformReport.EnergyDataVO;
import com.evlavik.dao.web.response.platformReport.OilDataVO;
import com.evlavik.dao.web.response.platformReport.OnSitDispatchBoardVO;
import com.evlavik.dao.web.response.platformReport.PlatformDurationVO;
import com.evlavik.dao.web.response.platformReport.PlatformGroupFinishVO;
import com.evlavik.dao.web.response.platformReport.PlatformWorkDataVO;
import com.evlavik.dao.web.response.platformReport.SecurityBoardVO;
import com.evlavik.dao.web.response.platformReport.SecurityDeviceDataVO;
import com.evlavik.dao.web.response.platformReport.VisitDataVO;
import com.evlavik.dao.web.response.platformReport.WaningEventDataVO;
import com.evlavik.dao.web.response.platformReport.WorkEfficiencyVO;

import java.util.List;

/** 看板大屏：月台与访客取自数据库，监控、告警与用电取自海康平台（出错时 BusinessException） */
public interface BoardService {

    OnSitDispatchBoardVO getCnddCenterData();

    List<PlatformGroupFinishVO> platformGroupFinish();

    CarWorkSituationVO carWorkSituation(int limit);

    /**
     * Returns stored PlatformWarnEvent entities directly, not a view object.
     */
    List<PlatformWarnEvent> warningList(int limit);

    List<PlatformDurationVO> platformDuration();

    /** type 0 入库，1 出库 */
    List<WorkEfficiencyVO> workEfficiency(Integer type);

    List<PlatformWorkDataVO> platformWorkData();

    EnergyBoardVO centerEnergyData();

    /**
     * Returns the platform's RegionEnergyListResponse type unchanged.
     */
    RegionEnergyListResponse energyRegionData();

    List<EnergyDataVO> loadEnergyCurve();

    /** 近 12 个月，type 0 水，1 气，2 油（platform_water_gas），3 电（平台）；其他类型 BAD_REQUEST */
    List<EnergyDataVO> energyDataList(Integer type);

    List<OilDataVO> energyLastMonthOilSort();

    SecurityBoardVO centerSecurityData();

    List<SecurityDeviceDataVO> securityDeviceData();

    /** 今日的区域告警与行为告警（类型码见字典 HK_PARAM/HK_REGION_EVENTS、HK_BEHAVIOR_EVENTS）；type 1 只列区域，2 只列行为 */
    WaningEventDataVO warningEventData(Integer type);

    /** param.regionIndexCode 的下级区域（空为根区域）逐级嵌套，各带监控点 */
    List<PageRegionInfoResponse> getRegionTree(CarmeraListVO param);

    /** 上级为 param.regionIndexCode（空为不限）、名称含 param.name 的区域，各带监控点 */
    List<PageRegionInfoResponse> regionList(CarmeraListVO param);

    /**
     * The camera is chosen through the same CarmeraListVO parameter type used for the region
     * queries.
     */
    String getCarmeraPreviemUrl(CarmeraListVO param);

    VisitDataVO visitSecurityData();
}
