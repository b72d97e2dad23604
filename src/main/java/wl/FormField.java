/*
 * Binds a named AWT input, either a UTextField or a Choice, to a required flag and a label, and
 * reads or writes its value as text. getValue() trims the result and returns null for other
 * component types or when nothing is selected. setValue() ignores null for text fields.
 */
package wl;

import ilab.unicode.UTextField;

import java.awt.Choice;
import java.awt.Component;

public class FormField
{
  public String name; // name of component
  public Component component;
  public boolean required;
  public String label;

  public String getValue()
  { if (component instanceof UTextField)
    { return ((UTextField)component).getText().trim();
    }
    if (component instanceof java.awt.Choice)
    { String value = ((Choice)component).getSelectedItem();
      if (value == null)
      { return null;
      }
      return value.trim();
    }
    return null;
  }

  public void setValue(String value)
  { if (component instanceof UTextField)
    { setText((UTextField)component, value);
    }

    if (component instanceof java.awt.Choice)
    { ((Choice)component).select(value);
    }
  }

  void setText(UTextField field, String text)
  { if (text == null)
    { return;
    }
    field.setText(text);
  }

  public String hint;

  public FormField(String name, Component component, boolean required, String label)
  { this.name = name;
    this.component = component;
    this.required = required;
    this.label = label;
  }
}
