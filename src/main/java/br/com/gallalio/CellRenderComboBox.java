package br.com.gallalio;

import br.com.gallalio.model.ItemComboBox;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows each ItemComboBox by its description alone, and an empty row when nothing is selected.
 */
public class CellRenderComboBox extends DefaultListCellRenderer {

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {
        Object texto = value instanceof ItemComboBox ? ((ItemComboBox) value).getDescription() : value;
        return super.getListCellRendererComponent(list, texto, index, isSelected, cellHasFocus);
    }
}
