/*
 * Exposes the inherited generic create, read, update and delete operations for platform queue
 * rows, adding nothing of its own.
 */
package com.evlavik.service.business.impl;

import com.evlavik.dao.business.PlatformQueueMapper;
import com.evlavik.dao.business.model.PlatformQueue;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.PlatformQueueService;
import org.springframework.stereotype.Service;

@Service
public class PlatformQueueServiceImpl extends BaseServiceImpl<PlatformQueueMapper, PlatformQueue> implements PlatformQueueService {
}
