/*
 * Manages patrol lines and their ordered points. create enables the line and inserts one link row
 * per point id, in the order given. updateById replaces all links, but only when a point id list
 * is sent. getDetail returns the points in link order. Disabling is refused while an enabled
 * scheme uses the line. Links are written straight through the link mapper, and create and update
 * run in a transaction so the line and its links change together.
 */
package com.evlavik.service.business.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.evlavik.core.constants.ResponseStatus;
import com.evlavik.core.exception.BusinessException;
import com.evlavik.core.utils.Constants;
import com.evlavik.dao.business.YwLinePointMapper;
import com.evlavik.dao.business.YwPatrolLineMapper;
import com.evlavik.dao.business.YwPatrolPointMapper;
import com.evlavik.dao.business.YwPatrolSchemeMapper;
import com.evlavik.dao.business.model.YwLinePoint;
import com.evlavik.dao.business.model.YwPatrolLine;
import com.evlavik.dao.business.model.YwPatrolPoint;
import com.evlavik.dao.business.model.YwPatrolScheme;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.YwPatrolLineService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import static com.evlavik.core.constants.YwConstants.DISABLED;
import static com.evlavik.core.constants.YwConstants.ENABLED;
import static com.evlavik.service.business.impl.YwNames.values;

@Service
public class YwPatrolLineServiceImpl extends BaseServiceImpl<YwPatrolLineMapper, YwPatrolLine> implements YwPatrolLineService {

    @Autowired
    private YwLinePointMapper linePointMapper;

    @Autowired
    private YwPatrolPointMapper pointMapper;

    @Autowired
    private YwPatrolSchemeMapper schemeMapper;

    @Override
    @Transactional(rollbackFor = Exception.class)
    public Integer create(YwPatrolLine line) {
        line.setStatus(ENABLED);
        // savePoints reads line.getId(), so it depends on the base create having set the generated
        // id on this object.
        Integer id = super.create(line);
        savePoints(line);
        return id;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updateById(YwPatrolLine line) {
        super.updateById(line);
        // A null point list keeps the stored links; an empty list deletes them all and inserts
        // none.
        if (line.getPointIdList() != null) {
            linePointMapper.delete(new QueryWrapper<YwLinePoint>().eq("line_id", line.getId()));
            savePoints(line);
        }
    }

    @Override
    public YwPatrolLine getDetail(Integer id) {
        YwPatrolLine line = findById(id);
        if (line != null) {
            // Links are read in sortnum order, which is the order the points were given when
            // saved.
            List<YwLinePoint> links = linePointMapper.selectList(new QueryWrapper<YwLinePoint>().eq("line_id", id).orderByAsc("sortnum"));
            Map<Integer, YwPatrolPoint> points = values(pointMapper, links.stream().map(YwLinePoint::getPointId), Function.identity());
            // The list follows the links: points no longer stored are left out, and a point linked
            // twice appears twice.
            line.setPointList(links.stream().map(l -> points.get(l.getPointId())).filter(Objects::nonNull).collect(Collectors.toList()));
        }
        return line;
    }

    @Override
    public void updateStatusById(YwPatrolLine line) {
        // Only a change to disabled is checked; enabling, or any other status, skips the scheme
        // query.
        if (Constants.equalsInteger(line.getStatus(), DISABLED) && schemeMapper.selectCount(new QueryWrapper<YwPatrolScheme>()
                .eq("line_id", line.getId()).eq("status", ENABLED)) > 0) {
            throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "该路线有启用中的巡检计划，不能禁用");
        }
        // Only id, status and the user are copied, so no other column of the line is written.
        YwPatrolLine status = new YwPatrolLine();
        status.setId(line.getId());
        status.setStatus(line.getStatus());
        status.setLoginUserInfo(line.getLoginUserInfo());
        super.updateById(status);
    }

    private void savePoints(YwPatrolLine line) {
        List<Integer> pointIds = line.getPointIdList();
        // Positions start at 1: point ids 7 then 4 give sortnum 1 and 2. A null list inserts
        // nothing, and a repeated id is inserted again.
        for (int i = 0; pointIds != null && i < pointIds.size(); i++) {
            YwLinePoint link = new YwLinePoint();
            link.setLineId(line.getId());
            link.setPointId(pointIds.get(i));
            link.setSortnum(i + 1);
            link.setCreateDate(new Date());
            linePointMapper.insert(link);
        }
    }
}
