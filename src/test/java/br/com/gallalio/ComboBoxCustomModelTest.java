/*
 * Drives a ComboBoxCustomModel shown by a JComboBox through add, addList, setSelectedIndex, remove
 * and clear. After each step it checks the caller's own list, which the model is expected to
 * change in place, and the selected item.
 */
package br.com.gallalio;

import static org.junit.jupiter.api.Assertions.*;

import br.com.gallalio.model.ItemComboBox;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

class ComboBoxCustomModelTest {

    @Test
    void alteraAListaDoChamadorEASelecao() {
        ItemComboBox a = new ItemComboBox("1", "A");
        ItemComboBox b = new ItemComboBox("2", "B");
        ItemComboBox c = new ItemComboBox(null, "C");
        List<ItemComboBox> lista = new ArrayList<>();
        ComboBoxCustomModel model = new ComboBoxCustomModel(lista);
        JComboBox<Object> combo = new JComboBox<>(model);
        List<Object> selecionados = new ArrayList<>();
        combo.addItemListener(e -> selecionados.add(e.getItem()));

        model.add(a);
        // The first item added to an empty model becomes the selection without any
        // setSelectedIndex call.
        assertSame(a, model.getSelectedItem());
        model.addList(Arrays.asList(b, c));
        assertEquals(Arrays.asList(a, b, c), lista);
        assertSame(a, model.getSelectedItem());
        model.setSelectedIndex(2);
        assertSame(c, model.getSelectedItem());
        assertSame(c, selecionados.get(selecionados.size() - 1));

        // remove takes no argument and is expected to drop the last item, c, with the selection
        // falling back to a.
        model.remove();
        assertEquals(Arrays.asList(a, b), lista);
        assertSame(a, model.getSelectedItem());

        model.clear();
        assertEquals(0, model.getSize());
        assertNull(model.getSelectedItem());
        assertSame(lista, model.getLista());

        // removing the only item leaves an empty list with nothing selected
        model.add(a);
        model.remove();
        assertTrue(lista.isEmpty());
        assertNull(combo.getSelectedItem());
    }
}
