/*
 * Adapts a caller's list of ItemComboBox to a Swing combo box model, holding that list by
 * reference and the selection in a separate field. Each mutator changes the list, fires a list
 * event, then moves the selection: add selects the new last item, while addList and remove select
 * the first item, or null when the list ends up empty. Changes made to the list through getLista
 * fire no events.
 */
package br.com.gallalio;

import br.com.gallalio.model.ItemComboBox;

import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

public class ComboBoxCustomModel extends AbstractListModel<Object> 
    implements ComboBoxModel<Object> {

    private List<ItemComboBox>lista;
    private ItemComboBox selectedItem;
    private final static int FIRSTINDEX = 0;
    
    public ComboBoxCustomModel(List<ItemComboBox> lista) {
        this.lista = lista;
    }

    @Override
    public Object getElementAt(int index) {
        return lista.get(index);
    }

    @Override
    public int getSize() {
        return lista.size();
    }
    
    @Override
    public Object getSelectedItem() {
        return selectedItem;
    }

    @Override
    public void setSelectedItem(Object anItem) {
        // Any argument that is not an ItemComboBox fails this cast with ClassCastException, while
        // null clears the selection. The -1,-1 range is the usual signal that only the selection
        // changed.
        this.selectedItem = (ItemComboBox)anItem;
        fireContentsChanged(this, -1, -1);
    }
    
    public void setSelectedIndex(int index) {
        setSelectedItem(lista.get(index));
    }

    public void add(ItemComboBox tipoItemComboBox) {
        lista.add(tipoItemComboBox);
        fireIntervalAdded(this, getSize()-1, getSize()-1);
        setSelectedItem(lista.get(getSize()-1));
    }

    public void addList(List<ItemComboBox> tipoItemComboBox) {
        int primeiraLinha = getSize();
        lista.addAll(tipoItemComboBox);
        if(!tipoItemComboBox.isEmpty())
            fireIntervalAdded(this, primeiraLinha, getSize()-1);
        if(getSize() > 0)
            setSelectedItem(lista.get(FIRSTINDEX));
        else
            setSelectedItem(null);
    }
    
    public void remove() {
        // With nothing selected, or with an item not in the list, indexOf gives -1 and no removal
        // event fires.
        int linha = lista.indexOf(getSelectedItem());
        lista.remove((getSelectedItem()));
        if(linha >= 0)
            fireIntervalRemoved(this, linha, linha);
        if(getSize() > 0)
            setSelectedItem(lista.get(FIRSTINDEX));
        else
            setSelectedItem(null);
    }

    public void clear() {
        int ultimaLinha = getSize()-1;
        lista.clear(); 
        fireContentsChanged(this, FIRSTINDEX, ultimaLinha);
        setSelectedItem(null);
    }

    public List<ItemComboBox> getLista() {
        return lista;
    }
    
}
