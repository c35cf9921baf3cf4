/*
 * Generic wrapper; T is the item type, such as the inbound notice request.
 */
package com.evlavik.core.wms.model.request;

import lombok.Data;

import java.util.List;

/** WMS 推送的外层：data 为通知单列表 */
@Data
public class WmsBaseRequest<T> {

    private List<T> data;
}
