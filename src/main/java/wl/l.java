package wl;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Image;

/**
 * The login: asks the shop's server whether a user's password is right, and keeps the user who
 * logged in.
 */
public class l extends Dialog
{
  public String user;
  Image background;

  public l(Settings settings, Frame owner, boolean modal)
  { super(owner, "Login", modal);
  }

  public void background(Image image)
  { background = image;
  }

  public boolean è(String user, String pass)
  { CgiClient run = Settings.client();
    run.add(user);
    run.add(pass);
    if (!run.execute("LOGIN"))
    { return false;
    }
    this.user = user;
    return true;
  }
}
