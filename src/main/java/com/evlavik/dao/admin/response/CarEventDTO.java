package com.evlavik.dao.admin.response;

import com.evlavik.dao.business.model.CarEvent;
import io.swagger.annotations.ApiModel;

@ApiModel("停车场事件（列表与导出）")
public class CarEventDTO extends CarEvent {
}
