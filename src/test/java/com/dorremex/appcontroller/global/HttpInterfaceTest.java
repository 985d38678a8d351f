/*
 * Checks the base URLs built by ServiceName.init. In release mode everything uses the HTTPS host
 * and port. In testing mode the services switch to plain HTTP on port 18080, the Welvano and pay
 * services stay on HTTPS, and the attachment base becomes the bare HTTP host with no port.
 */
package com.dorremex.appcontroller.global;

import com.welvano.bsnhelper.AppTestBase;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * ServiceName.init joins GlobalVar's hosts and ports (from assets/server.properties) into the bases.
 */
public class HttpInterfaceTest extends AppTestBase {

    @After
    public void backToRelease() {
        // The bases are static and shared, so release values are restored for later tests.
        HttpInterface.ServiceName.init(true);
    }

    @Test
    public void releaseUsesHttpsPortsAndTheAppReadsItsSetting() {
        // BsnApp ran init(true) at start
        assertEquals("https://127.0.0.1:18443/WelvaNo/image/getAdvertImgUrl.do", HttpInterface.Welvano.GET_ADVERTI_MGURL);
        // Each service base is the host and port plus a service path.
        assertEquals("https://127.0.0.1:18443/yueServer", HttpInterface.ServiceName.YueServer);
        assertEquals("https://127.0.0.1:18443/elinkpay", HttpInterface.ServiceName.PayServer);
        assertEquals("https://127.0.0.1:18443", HttpInterface.ServiceName.AttachServer);
    }

    @Test
    public void testingUsesPlainPortsButWelvanoAndPayStayHttps() {
        HttpInterface.ServiceName.init(false);

        assertEquals("http://127.0.0.1:18080/yueServer", HttpInterface.ServiceName.YueServer);
        assertEquals("http://127.0.0.1:18080/elinkValidataServer", HttpInterface.ServiceName.ValidateServer);
        assertEquals("https://127.0.0.1:18443/WelvaNo", HttpInterface.ServiceName.WelvanoServer);
        assertEquals("https://127.0.0.1:18443/elinkpay", HttpInterface.ServiceName.PayServer);
        assertEquals("http://127.0.0.1", HttpInterface.ServiceName.AttachServer);
    }
}
