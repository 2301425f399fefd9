package br.com.gallalio;

import br.com.gallalio.model.ItemComboBox;

import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/**
 * Wraps the caller's list as is, without copying, so changes made through add, addList, remove or
 * clear show in that list too, and getLista returns the same instance.
 */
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

    /**
     * Any item that is not an ItemComboBox fails here with a ClassCastException.
     */
    @Override
    public void setSelectedItem(Object anItem) {
        this.selectedItem = (ItemComboBox)anItem;
    }
    
    public void setSelectedIndex(int index) {
        setSelectedItem(lista.get(index));
    }

    /**
     * Appends the item, notifies listeners of the new last index, then makes it the selection.
     */
    public void add(ItemComboBox tipoItemComboBox) {
        lista.add(tipoItemComboBox);
        fireIntervalAdded(this, getSize()-1, getSize()-1);
        setSelectedItem(lista.get(getSize()-1));
    }

    /**
     * After appending, the selection moves to the first item of the whole list, not the first
     * added item.
     */
    public void addList(List<ItemComboBox> tipoItemComboBox) {
        int primeiraLinha = getSize();
        lista.addAll(tipoItemComboBox);
        fireIntervalAdded(this, primeiraLinha, primeiraLinha + tipoItemComboBox.size());
        if(getSize() > 0)
            setSelectedItem(lista.get(FIRSTINDEX));
        else
            setSelectedItem(null);
    }
    
    public void remove() {
        lista.remove((getSelectedItem()));
        fireIntervalRemoved(this, FIRSTINDEX, getSize()-1);
        setSelectedItem(lista.get(FIRSTINDEX));
    }

    public void clear() {
        lista.clear(); 
        fireContentsChanged(this, FIRSTINDEX, getSize()-1);
    }

    public List<ItemComboBox> getLista() {
        return lista;
    }
    
}
