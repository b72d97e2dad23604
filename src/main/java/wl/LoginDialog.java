package wl;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Image;

/**
 * The login: asks the shop's server whether a user's password is right, and keeps the user who
 * logged in.
 */
public class LoginDialog extends Dialog
{
  public String user;
  Image background;

  public LoginDialog(Settings settings, Frame owner, boolean modal)
  { super(owner, "Login", modal);
  }

  public void background(Image image)
  { background = image;
  }

  public boolean login(String user, String pass)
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
