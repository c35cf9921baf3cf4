/*
 * Scores a questionnaire submission against the stored problems for its use type and saves the
 * result as a problem log, and maps pages of logs into view objects for export. finishAnswer
 * validates the request, loads every problem of the use type into a map keyed by id, adds up the
 * scores of correctly answered problems, and inserts a log holding the earned score, the maximum
 * score and the submitted answers as JSON. Answers are compared after sorted normalises both
 * sides, so the order of chosen options does not matter.
 */
package com.evlavik.service.business.impl;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.evlavik.core.constants.ResponseStatus;
import com.evlavik.core.exception.BusinessException;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.ProblemLogMapper;
import com.evlavik.dao.business.ProblemsMapper;
import com.evlavik.dao.business.model.ProblemLog;
import com.evlavik.dao.business.model.Problems;
import com.evlavik.dao.business.vo.ProblemLogVo;
import com.evlavik.dao.web.reqeust.FinishAnswerDTO;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.ProblemLogService;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

@Service
public class ProblemLogServiceImpl extends BaseServiceImpl<ProblemLogMapper, ProblemLog> implements ProblemLogService {

    @Autowired
    private ProblemsMapper problemsMapper;

    @Override
    public List<ProblemLogVo> findPageExcel(PageWrap<ProblemLog> pageWrap) {
        // Runs the inherited paged query and converts only the records of the requested page,
        // copying same-named properties into each ProblemLogVo; paging totals are not returned.
        return findPage(pageWrap).getRecords().stream().map(log -> {
            ProblemLogVo vo = new ProblemLogVo();
            BeanUtils.copyProperties(log, vo);
            return vo;
        }).collect(Collectors.toList());
    }

    @Override
    public Integer finishAnswer(FinishAnswerDTO dto) {
        // A null use type, a blank name or phone, or a null or empty answer list is rejected
        // before any query runs.
        if (dto.getUseType() == null || StringUtils.isBlank(dto.getName()) || StringUtils.isBlank(dto.getPhone())
                || dto.getAnswers() == null || dto.getAnswers().isEmpty()) {
            throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "请填写姓名、手机号并完成答题");
        }
        // Only problems whose use_type matches the request are candidates, so an answer naming a
        // problem id of another use type is ignored rather than scored.
        Map<Integer, Problems> problems = problemsMapper.selectList(new QueryWrapper<Problems>().eq("use_type", dto.getUseType()))
                .stream().collect(Collectors.toMap(Problems::getId, Function.identity()));
        int score = 0;
        // Holds the ids of problems already considered, so a problem listed several times in the
        // answers is scored at most once.
        Set<Integer> answered = new HashSet<>();
        for (FinishAnswerDTO.Answer answer : dto.getAnswers()) {
            Problems problem = problems.get(answer.getProblemId());
            // The conditions short-circuit left to right, so answered.add runs before the
            // comparison: if the first entry for a problem is wrong, a later correct entry for the
            // same problem no longer scores. Problems without a score and blank answers never
            // count.
            if (problem != null && problem.getScore() != null && StringUtils.isNotBlank(answer.getAnswer()) && answered.add(problem.getId())
                    && sorted(problem.getAnswer()).equals(sorted(answer.getAnswer()))) {
                score += problem.getScore();
            }
        }
        ProblemLog log = new ProblemLog();
        // Same-named properties of the request are copied first, so the score, total and content
        // set below take precedence over any DTO values with those names.
        BeanUtils.copyProperties(dto, log);
        log.setScore(score);
        // The maximum is the sum over every problem of the use type, answered or not, with a null
        // score counted as 0; for scores 10, null and 5 the total is 15.
        log.setTotalScore(problems.values().stream().mapToInt(p -> p.getScore() == null ? 0 : p.getScore()).sum());
        // All submitted answers are stored as given, including entries that matched no problem or
        // were not scored.
        log.setContent(JSON.toJSONString(dto.getAnswers()));
        return create(log);
    }

    /** 多选题的选项不论先后：AC 与 CA 相同 */
    private static String sorted(String answer) {
        // Strips whitespace and commas, upper-cases, then sorts the characters: "c, a" becomes
        // "CA" and then "AC". A null answer becomes an empty string.
        return answer == null ? "" : answer.replaceAll("[\\s,]", "").toUpperCase().chars().sorted()
                .collect(StringBuilder::new, StringBuilder::appendCodePoint, StringBuilder::append).toString();
    }
}
