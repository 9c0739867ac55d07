package com.amap.api.services.route;

/**
 * Stand-in for the AMap search SDK's bus route result; the app never searches one.
 */
public class BusRouteResult {
}
