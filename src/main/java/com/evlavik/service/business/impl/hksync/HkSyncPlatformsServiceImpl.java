/*
 * Syncs docks from the security platform, reads back their statuses, and parses the portal menu
 * types from a dictionary entry. syncPlatforms merges every locally linked dock through
 * HkSyncs.upsert. getPlatformStatus asks the platform about a list of codes and writes each
 * returned status onto the dock with that hk_id. getMenuConfig does not call the platform.
 */
package com.evlavik.service.business.impl.hksync;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.evlavik.biz.system.SystemDictDataBiz;
import com.evlavik.core.haikang.model.param.BaseResponse;
import com.evlavik.core.haikang.model.param.request.PlatformStatusRequest;
import com.evlavik.core.haikang.model.param.request.PlatformsListRequest;
import com.evlavik.core.haikang.model.param.respose.ResourceResponse;
import com.evlavik.core.haikang.service.HKService;
import com.evlavik.dao.business.PlatformMapper;
import com.evlavik.dao.business.model.Platform;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 海康平台的月台（hk_id 为平台月台编码，状态 0 启用、1 停用）与门户免密菜单
 */
@Service
public class HkSyncPlatformsServiceImpl {

    @Autowired
    private PlatformMapper platformMapper;

    @Autowired
    private SystemDictDataBiz systemDictDataBiz;

    /** 平台月台按编码新增或修改，平台已无的删除；平台出错时抛出 BusinessException */
    public String syncPlatforms(PlatformsListRequest request) {
        // Unlike the device and privilege syncs, the local side is every dock with an hk_id, with
        // no type filter. New rows come from the plain constructor.
        return HkSyncs.upsert(platformMapper, platformMapper.selectList(new QueryWrapper<Platform>().isNotNull("hk_id")), Platform::getHkId,
                HKService.platformList(request), ResourceResponse::getIndexCode, Platform::new, (dock, item) -> {
                    dock.setHkId(item.getIndexCode());
                    dock.setName(item.getName());
                    dock.setStatus(item.getStatus());
                });
    }

    /** 平台月台状态写回本地月台（未指定编码：全部已同步的月台）；返回"同步成功"或平台的说明 */
    public String getPlatformStatus(PlatformStatusRequest request) {
        // A null or empty code list means all linked docks. If none are linked, an empty list is
        // passed on to HKService.platformStatus.
        List<String> codes = request.getIndexCodes() == null || request.getIndexCodes().isEmpty()
                ? platformMapper.selectList(new QueryWrapper<Platform>().isNotNull("hk_id")).stream().map(Platform::getHkId).collect(Collectors.toList())
                : request.getIndexCodes();
        BaseResponse<List<ResourceResponse>> answer = HKService.platformStatus(codes);
        if (!HKService.ok(answer)) {
            return HKService.msg(answer);
        }
        // A null entity with an UpdateWrapper sets only the status column. A returned code with no
        // local dock matches zero rows and has no effect.
        answer.getData().forEach(item -> platformMapper.update(null, new UpdateWrapper<Platform>().set("status", item.getStatus()).eq("hk_id", item.getIndexCode())));
        return "同步成功";
    }

    /** 可免密打开的门户菜单（HKService.getMenuUrl 的 type）：字典 HK_PARAM/HK_MENU_TYPES，逗号分隔 */
    public List<Integer> getMenuConfig(String username) {
        // For example, a value of "1, 3" splits into "1" and " 3" and is trimmed to [1, 3].
        // StringUtils.split drops empty tokens, so "1,,3" also gives [1, 3]. A non-numeric token
        // makes Integer.valueOf throw NumberFormatException.
        return Arrays.stream(StringUtils.split(systemDictDataBiz.queryByCode("HK_PARAM", "HK_MENU_TYPES").getCode(), ','))
                .map(type -> Integer.valueOf(type.trim())).collect(Collectors.toList());
    }
}
