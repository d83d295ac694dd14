package com.solberio.android.business.flight;

import java.io.Serializable;

public class FlightDynamicModel implements Serializable {

    /** 航班号 */
    public String flightNo;

    /** 到达城市 */
    public String flightArr;

    /** 到达机场 */
    public String flightArrAirport;

    /** 到达航站楼, e.g. T3 */
    public String flightTerminal;

    /** 计划到达时间 yyyy-MM-dd HH:mm */
    public String flightArrtimePlanDate;

    /** 出发机场三字码 */
    public String flightDepcode;

    /** 到达机场三字码 */
    public String flightArrcode;
}
