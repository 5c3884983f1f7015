/*
 * Titled panel around a five-column text field, which is disabled when editovatelny is false;
 * getText returns the field's current content.
 */
package fel.cvut.cz.view.ui;

import javax.swing.JTextField;

public class PanelText extends PanelSTitulkem {
    
    private final JTextField textField;
    
    public PanelText(String titulek, String text, boolean editovatelny) {
        super(titulek);
        textField = new JTextField(text, 5);
        textField.setEnabled(editovatelny);
        this.add(textField);
    }
    
    public String getText(){
        return textField.getText();
    }
    
}
