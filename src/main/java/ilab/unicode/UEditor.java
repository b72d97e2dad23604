package ilab.unicode;

import java.awt.Component;

/**
 * The editor of an outline's labels on its host; hidden while no label is edited.
 */
public class UEditor extends UTextField
{
  Component host;

  public UEditor(Component host)
  { this.host = host;
    setVisible(false);
  }
}
