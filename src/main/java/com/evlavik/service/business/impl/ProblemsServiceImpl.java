/*
 * Lists problems of one use type as view objects, sorted by sortnum then id, copying same-named
 * properties from each row.
 */
package com.evlavik.service.business.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.evlavik.dao.business.ProblemsMapper;
import com.evlavik.dao.business.model.Problems;
import com.evlavik.dao.web.response.ProblemsVO;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.ProblemsService;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

import java.util.List;
import java.util.stream.Collectors;

@Service
public class ProblemsServiceImpl extends BaseServiceImpl<ProblemsMapper, Problems> implements ProblemsService {

    @Override
    public List<ProblemsVO> getProblemsVO(Integer useType) {
        // A null use type is passed straight into the equality filter; properties without a
        // same-named counterpart on ProblemsVO are not carried over.
        return mapper.selectList(new QueryWrapper<Problems>().eq("use_type", useType).orderByAsc("sortnum", "id")).stream().map(problem -> {
            ProblemsVO vo = new ProblemsVO();
            BeanUtils.copyProperties(problem, vo);
            return vo;
        }).collect(Collectors.toList());
    }
}
