/*
 * Stand-in for the AMap search SDK's ride route result; the app never searches one.
 */
package com.amap.api.services.route;

public class RideRouteResult {
}
