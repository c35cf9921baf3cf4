/*
 * Page element of fireDeviceSearch: a fire device's index code and name.
 */
package com.evlavik.core.haikang.model.param.respose;

import lombok.Data;

/** 消防设备 */
@Data
public class FireDeviceListResponse {

    private String indexCode;

    private String name;
}
