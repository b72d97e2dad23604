package wl;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Starts the shop server's stand-in (stubs/ShopServer.java) once for all tests, and gives applets
 * a stub and a context that read parameters the way a browser does.
 */
public class StandIn
{
  public static final String BASE = start();

  static String start()
  { try
    { Process p = new ProcessBuilder("java", "stubs/ShopServer.java", "0", "site", "target", "stubs/data").redirectErrorStream(true).start();
      Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
      String line = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
      return "http://127.0.0.1:" + line.substring(line.lastIndexOf(' ') + 1) + "/shop/";
    } catch(Exception e)
    { throw new Error(e);
    }
  }

  /**
   * Gives the applet its parameters, as name, value, name, value; its document base is the shop.
   */
  public static <A extends Applet> A stub(A applet, String... params)
  { Map<String, String> map = new HashMap<>();
    for (int i = 0; i < params.length; i += 2)
    { map.put(params[i], params[i + 1]);
    }
    applet.setStub((AppletStub)Proxy.newProxyInstance(StandIn.class.getClassLoader(),
      new Class[] { AppletStub.class, AppletContext.class }, (proxy, m, args) ->
      { switch (m.getName())
        { case "getParameter": return map.get(args[0]);
          case "getDocumentBase": case "getCodeBase": return new URL(BASE);
          case "getAppletContext": return proxy;
          case "getApplets": return Collections.enumeration(Collections.emptyList());
          case "isActive": return true;
        }
        return null;
      }));
    return applet;
  }
}
