package com.caldavik.powermanager.manager;

/**
 * Common interface for managing of power to make sure that all manager will
 * implement interface for receiving of data
 * 
 */
public interface Manager {

    /**
     * Change status of concrete power unit (Wifi, Bluetooth, GPS etc.)
     * 
     * @return true if happen change status, false otherwise
     */
    boolean changeStatus();

    /**
     * Get status of concrete power unit (Wifi, Bluetooth, GPS etc.)
     * 
     * @return status
     * 
     * @see STATUS_CHANGING
     * @see STATUS_DISABLED
     * @see STATUS_ENABLED
     */
    int getStatus();

}
