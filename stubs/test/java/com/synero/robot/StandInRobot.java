/*
 * Stand-in for the robot's system services under Robolectric: one call registers the three
 * stand-in services under the names that the library's controllers look up. The controllers keep
 * the service they first find, so the same stand-ins serve every test in a sandbox.
 */
package com.synero.robot;

import android.hardware.htfyun.IHallStateService;
import android.hardware.htfyun.IKeyEventService;
import android.hardware.htfyun.INVRomDataService;

import org.robolectric.shadows.ShadowServiceManager;

public final class StandInRobot {

    public static final KeyEventServiceStandIn KEYS = new KeyEventServiceStandIn();
    public static final HallStateServiceStandIn HALL = new HallStateServiceStandIn();
    public static final NVRomDataServiceStandIn NV_ROM = new NVRomDataServiceStandIn();

    private StandInRobot() {
    }

    public static void install() {
        ShadowServiceManager.addBinderService("keyEventService", IKeyEventService.class, KEYS);
        ShadowServiceManager.addBinderService("hallStateService", IHallStateService.class, HALL);
        ShadowServiceManager.addBinderService("NVRomDataService", INVRomDataService.class, NV_ROM);
    }
}
