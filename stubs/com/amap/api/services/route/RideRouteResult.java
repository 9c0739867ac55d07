package com.amap.api.services.route;

/**
 * Stand-in for the AMap search SDK's ride route result; the app never searches one.
 */
public class RideRouteResult {
}
