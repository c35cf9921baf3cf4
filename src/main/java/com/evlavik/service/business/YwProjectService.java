/*
 * Service contract for YwProject, adding a tree query that turns a DataDTO filter into
 * ProjectDataVO nodes.
 */
package com.evlavik.service.business;

import com.evlavik.dao.business.dto.DataDTO;
import com.evlavik.dao.business.model.YwProject;
import com.evlavik.dao.business.vo.ProjectDataVO;
import com.evlavik.service.BaseService;

import java.util.List;

public interface YwProjectService extends BaseService<YwProject> {

    List<ProjectDataVO> projectTree(DataDTO dataDTO);
}
