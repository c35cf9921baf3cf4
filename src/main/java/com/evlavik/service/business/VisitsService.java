package com.evlavik.service.business;

/** 访客预约（其方法由访客一题补上；DriverPlatformController 注入而未用） */
public interface VisitsService {
}
