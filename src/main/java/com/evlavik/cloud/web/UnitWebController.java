/*
 * Serves lookup data to the H5 pages under /cloudService/web/other through two independent GET
 * endpoints. One fetches a single system dictionary entry by dictionary code and label, and the
 * other lists device groups for a person type. Both handlers forward their required query
 * parameters unchanged to an injected business component or service. Both wrap the result in
 * ApiResponse.success with the same message, and the controller holds no state.
 */
package com.evlavik.cloud.web;

import com.evlavik.biz.system.SystemDictDataBiz;
import com.evlavik.config.annotation.LoginNoRequired;
import com.evlavik.core.annotation.trace.Trace;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.dao.system.model.SystemDictData;
import com.evlavik.dao.web.response.DeviceRoleVO;
import com.evlavik.service.business.DeviceRoleService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 其他控制器
 */
@Api(tags = "【公众号】其他")
@Trace(exclude=true)
@RestController
@LoginNoRequired
@RequestMapping("/cloudService/web/other")
public class UnitWebController {

    private static final Logger log= LoggerFactory.getLogger(UnitWebController.class);


    @Autowired
    private SystemDictDataBiz systemDictDataBiz;
    @Autowired
    private DeviceRoleService deviceRoleService;



    @ApiOperation(value = "查询字典值数据",notes="H5")
    @GetMapping("/getSystemDictData")
    @ApiImplicitParams({
            // The documented order (label, then dictCode) differs from the method signature's
            // order. Binding is by name, so the order in which a client sends them does not
            // matter.
            @ApiImplicitParam(paramType = "query",dataType = "String",name = "label",value = "数据字典值",required = true),
            @ApiImplicitParam(paramType = "query",dataType = "String",name = "dictCode",value = "系统字典值",required = true)
    })
    public ApiResponse<SystemDictData> getSystemDictData(@RequestParam String dictCode,@RequestParam String label){
        // The entry is looked up by the pair of dictCode and label. Whatever queryByCode returns,
        // including any absent result, is passed through as the response data.
        return ApiResponse.success("查询成功", systemDictDataBiz.queryByCode(dictCode,label));
    }



    /**
     * The type codes here are 0 labour visitor, 1 ordinary visitor and 2 internal staff. This
     * numbering differs from useType in the problem endpoint, where 2 means labour staff.
     */
    @ApiOperation(value = "设备组列表",notes="H5")
    @GetMapping("/deviceRoleList")
    @ApiImplicitParams(
            @ApiImplicitParam(paramType = "query",dataType = "Integer",name = "type",value = "类型 0劳务访客 1普通访客 2内部人员",required = true)
    )
    public ApiResponse<List<DeviceRoleVO>> deviceRoleList(@RequestParam Integer type){
        return ApiResponse.success("查询成功", deviceRoleService.findListByType(type));
    }



}
