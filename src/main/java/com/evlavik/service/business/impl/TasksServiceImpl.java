/*
 * Exposes the inherited generic create, read, update and delete operations for task rows, adding
 * nothing of its own.
 */
package com.evlavik.service.business.impl;

import com.evlavik.dao.business.TasksMapper;
import com.evlavik.dao.business.model.Tasks;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.TasksService;
import org.springframework.stereotype.Service;

@Service
public class TasksServiceImpl extends BaseServiceImpl<TasksMapper, Tasks> implements TasksService {
}
