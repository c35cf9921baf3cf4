/*
 * Region row from HKService.regions; the platform supplies the codes and name, while children and
 * cameraList have no initial value and are filled later by this system.
 */
package com.evlavik.core.haikang.model.param.respose;

import lombok.Data;

import java.util.List;

/** 海康区域；children（树形时的下级）与 cameraList（区域下的监控点）由本系统填 */
@Data
public class PageRegionInfoResponse {

    private String indexCode;

    private String name;

    private String parentIndexCode;

    private List<PageRegionInfoResponse> children;

    private List<CameraResponse> cameraList;
}
