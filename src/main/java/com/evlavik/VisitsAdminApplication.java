/*
 * Starts the Spring Boot service with asynchronous method execution, discovery-client registration
 * and MyBatis mapper scanning switched on.
 */
package com.evlavik;

import org.mybatis.spring.annotation.MapperScan;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.client.discovery.EnableDiscoveryClient;
import org.springframework.scheduling.annotation.EnableAsync;

@EnableAsync
@SpringBootApplication()
@MapperScan("com.evlavik.dao.*")
@EnableDiscoveryClient
public class VisitsAdminApplication {

    private static final Logger log = LoggerFactory.getLogger(VisitsAdminApplication.class);

    public static void main(String[] args) {
        SpringApplication.run(VisitsAdminApplication.class, args);
    }

}
