/*
 * Tells a server to quit a running app without blocking the caller. A new thread builds an NvHTTP
 * client from the address, HTTP port, server certificate and the platform crypto provider, then
 * calls quitApp with the app id, host and HTTPS port. The method returns at once and reports no
 * outcome, because every exception thrown inside the thread is caught there.
 */
package com.draletro.play.utils;

import android.content.Context;

import com.draletro.play.binding.PlatformBinding;
import com.limelight.lightstream.http.LPHttpResponseException;
import com.limelight.lightstream.http.NvHTTP;

import java.io.FileNotFoundException;
import java.net.UnknownHostException;

public class AppQuitHelper {

    public static void notifyQuit(Context context, String serverAddress, int httpPort, int UUID, String serverCert, String httpsPort, String host){

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    NvHTTP httpConn = new NvHTTP(serverAddress, httpPort,
                            serverCert, PlatformBinding.getCryptoProvider(context));
                    httpConn.quitApp(UUID,host,httpsPort);
                } catch (LPHttpResponseException e) {
                    if (e.getErrorCode() != 599) {
                        e.getMessage();
                    }
                } catch (UnknownHostException | FileNotFoundException e) {

                } catch (Exception e) {
                    e.getMessage();
                }
            }
        }).start();
    }
}
