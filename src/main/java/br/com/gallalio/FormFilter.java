/*
 * Shows a dialog that turns each parameter in a ListParam into a labelled input. On confirm it
 * writes the entered values back into those same Param objects and passes the list to setParams.
 * The constructor order matters: initComponents sizes the window from the parameter count,
 * initComponentsFilter replaces the content pane and fills it, and setResources binds F3 to the
 * confirm button that the previous step created. A local map keyed by parameter name links each
 * created input to the later read-back; date parameters map to a two-element list of choosers, all
 * others to one component. Inactive custom parameters get neither an input nor a new value.
 */
package br.com.gallalio;

import br.com.biblioteca.Biblioteca;
import br.com.biblioteca.BibliotecaBigDecimal;
import br.com.biblioteca.BibliotecaComponents;
import br.com.biblioteca.BibliotecaDatas;
import br.com.gallalio.enums.ParamType;
import br.com.gallalio.model.ItemComboBox;
import br.com.gallalio.model.ListParam;
import br.com.gallalio.model.Param;

import com.toedter.calendar.JDateChooser;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

public class FormFilter extends JDialog {

    private ListParam listParam;
    private JButton confirmButton;

    public FormFilter(JDialog parent, boolean modal, ListParam listParam){
        super(parent, modal);
        this.listParam = listParam;
        initComponents();
        initComponentsFilter();
        setResources();
    }
    
    public FormFilter(JFrame parent,boolean modal, ListParam listParam) {
        super(parent, modal);
        this.listParam = listParam;
        initComponents();
        initComponentsFilter();
        setResources();
    }
    
    private void initComponents() {
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Parametrôs do Filtro");

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, calcularAlturaFormulario(), Short.MAX_VALUE)
        );
        
        // The window keeps the size packed here from the GroupLayout gaps, 400 wide and
        // calcularAlturaFormulario() high, because no later pack follows once the content pane is
        // replaced.
        pack();
        setLocationRelativeTo(null);
    }
    
    /**
     * Up to three visible parameters use fixed heights: 1 gives 120, 2 gives 200, and 0 or 3 give
     * 240. Above three, each row shrinks by 4 pixels per extra parameter. For example, a getSize()
     * of 5 gives 5 * (80 - 2*4) = 360.
     * From a getSize() of 23 on, no row height is left and it gives 0.
     */
    public int calcularAlturaFormulario() {
        long count = getHeightFromList();
        if(count <= 3) {
            return count == 1 ? 120: count == 2 ? 200 : 240;
        } else {
            //caso seja maior, diminuir o tamanho conforme a quantidade de componentes
            int altura = 80;
            // The branch was chosen by the filtered count, but this uses listParam.getSize(); with
            // 4 counted params and a getSize() of 6 it gives 6 * (80 - 3*4) = 408.
            int expression = (listParam.getSize() - 3);
            // a row's height stops at zero instead of going negative
            expression = Math.min(expression, altura / 4);
            return listParam.getSize() * (altura - expression*4);
        }
    }
    
    //retornar a quantidade de elementos da lista params, considerando os filtros customizados
    //que estão marcados como ativo
    private long getHeightFromList() {
       // A param is counted unless it is custom and not active, the same rule that skips inputs
       // when the form is built.
       return listParam.getParams().stream().filter(param -> {
           if(param.isCustomParam()) {
                return param.isAtivo();
            }
            return true;
       }).count();
    }
    
    private void setResources() {
        BibliotecaComponents.setEscComponent(this);
        setF3(this);
    }
    
    public void initComponentsFilter() {
        List<Param>params = listParam.getParams();
        // An empty list only triggers the alert; the dialog is still built and shown with just the
        // two buttons.
        if(params.isEmpty()) {
            BibliotecaComponents.alert(this, "Não há filtros cadastrados ou não foram encontrados."
                    + "\nAcesse a tela 'Filtros personalizados' para gerenciamento de filtros");
        }
        
        JPanel contentPane = new JPanel(new BorderLayout());
        contentPane.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        setContentPane(contentPane);

        // JDialog forwards setLayout and add to the content pane, so this GridLayout replaces the
        // BorderLayout just set, and every later add fills cells left to right, two per row; zero
        // rows lets the grid grow with the component count.
        setLayout(new GridLayout(0, 2));
        Map<String, Object>componentMap = new HashMap<>();
        
        Font font = new Font("Tahoma", Font.BOLD, 12);
        params.forEach(param -> {
            JLabel label = new JLabel(param.getDescription()+": ");
            label.setToolTipText(param.getDescription());
            label.setFont(font);
            
            // The label is built even for a skipped param but never added. This skip must match
            // the one in the confirm listener, or confirm looks up a name with no entry in
            // componentMap.
            if(param.isCustomParam() && !param.isAtivo()) return;
            
            if(ParamType.DATE.equals(param.getType())) {
                processCreateDateParam(label, param, componentMap);
                return;
            }
            processCreateParam(label, param, componentMap); });
        
        // Add buttons
        JButton confirmButton = new JButton("Confirmar (F3)");
        // The field keeps the button so the F3 action bound in setResources can click it; inside
        // this method the local variable shadows it.
        this.confirmButton = confirmButton;
        confirmButton.setFont(font);
        
        JButton closeButton = new JButton("Fechar (Esc)");
        closeButton.setFont(font);
        
        JPanel confirmButtonPanel = new JPanel();
        confirmButtonPanel.setLayout(new BorderLayout());
        confirmButtonPanel.add(confirmButton, BorderLayout.CENTER);
        confirmButtonPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        
        JPanel closeButtonPanel = new JPanel();
        closeButtonPanel.setLayout(new BorderLayout());
        closeButtonPanel.add(closeButton, BorderLayout.CENTER);
        closeButtonPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        add(confirmButtonPanel);
        add(closeButtonPanel);

        confirmButton.addActionListener((ActionEvent e) -> {
            // Values go into the same Param objects held in params, then the list is passed back
            // and the dialog is disposed, which also returns a modal setVisible call.
            params.forEach(param -> {
                
                if(param.isCustomParam() && !param.isAtivo()) return;
                
                if(ParamType.DATE.equals(param.getType())) {
                    processConfirmDateParam(param, componentMap);
                    return;
                }
                processConfirmParam(param, componentMap);});
            listParam.setParams(params);
            dispose();
        });

        closeButton.addActionListener((ActionEvent e) -> dispose());
    }
    
    /**
     * The map keeps the input itself, not its bordered panel, because the confirm step casts it to
     * the type-specific class. Two params with the same name overwrite each other's entry, so both
     * would read the later input.
     */
    private void processCreateParam(JLabel label, Param param, Map<String, Object>componentMap) {
        JComponent component = createComponent(param);
        
        JPanel componentPanel = new JPanel();
        componentPanel.setLayout(new BorderLayout());
        componentPanel.add(component, BorderLayout.CENTER);
        componentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        add(label);
        add(componentPanel);

        componentMap.put(param.getName(), component);
    }
    
    /**
     * Takes two grid rows: the label with an empty filler cell, then the start and end choosers
     * side by side. The map entry is the two-element list, start first, which
     * processConfirmDateParam casts back.
     */
    private void processCreateDateParam(JLabel label, Param param, Map<String, Object>componentMap) {
        add(label);
        add(new JLabel(""));
        
        List<JComponent> dateChoosers = createComponentDate(param);
        dateChoosers.forEach(dateChooser -> {
            JPanel componentPanel = new JPanel();
            componentPanel.setLayout(new BorderLayout());
            componentPanel.add(dateChooser, BorderLayout.CENTER);
            componentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            add(componentPanel);
        });
        componentMap.put(param.getName(), dateChoosers);
    }
    
    private void processConfirmParam(Param param, Map<String, Object>componentMap) {
        JComponent component1 = (JComponent)componentMap.get(param.getName());
        Object value = getValueFromComponent(component1, param.getType());
            // A null value leaves the previous value in place; this happens for a combo box with
            // nothing selected and for types without an input. An empty text field still yields an
            // empty string and overwrites.
            if(value != null) {
                param.setValue(value);
            }
        System.out.println(String.format("Nome: %s => valor: %s ", param.getName(), value));
    }
    
    private void processConfirmDateParam(Param param, Map<String, Object>componentMap) {
        List<JComponent> dateChoosers = (List<JComponent>)componentMap.get(param.getName());
        List<LocalDateTime>values = new ArrayList<>();
        
        // Start times become 00:00:00 and end times 23:59:59, so the stored range covers whole
        // days. The list ends with two entries (both dates, or only a start), one (only an end) or
        // none, and the value is replaced in every case.
        Date dataInicial = (Date)getValueFromComponent(
                dateChoosers.get(0), param.getType());
        
        if(Biblioteca.verifica(dataInicial).isPresent()) {
            dataInicial.setHours(0);
            dataInicial.setMinutes(0);
            dataInicial.setSeconds(0);
            values.add(BibliotecaDatas.toLocalDateTime(dataInicial));
        }
        
        Date dataFinal = (Date)getValueFromComponent(
                dateChoosers.get(1), param.getType());
        
        if(Biblioteca.verifica(dataFinal).isPresent()) {
            dataFinal.setHours(23);
            dataFinal.setMinutes(59);
            dataFinal.setSeconds(59);
            values.add(BibliotecaDatas.toLocalDateTime(dataFinal));
        }
        
        // With only a start day D, the result is D 00:00:00 and D 23:59:59, a one-day range. The
        // start was already converted, so changing the Date here leaves the first entry unchanged.
        if(Biblioteca.verifica(dataInicial).isPresent() && !Biblioteca.verifica(dataFinal).isPresent()) {
            dataInicial.setHours(23);
            dataInicial.setMinutes(59);
            dataInicial.setSeconds(59);
            values.add(BibliotecaDatas.toLocalDateTime(dataInicial));
        }
        
        param.setValue(values);
        System.out.println(String.format("Nome: %s => valor: %s ", param.getName(), values));
    }

    private JComponent createComponent(Param param) {
        switch (param.getType()) {
            case BOOLEAN -> {
                JCheckBox checkBox = new JCheckBox();
                if(Biblioteca.verifica(param.getDefaultValue()).isPresent()) {
                    checkBox.setSelected((Boolean)param.getDefaultValue());
                }
                return checkBox;
            }
            case INTEGER -> {
                // The default model holds Integer 0 with step 1 and no bounds; a default value
                // must be an Integer, because the confirm step casts the spinner value to Integer.
                JSpinner spinner = new JSpinner(new SpinnerNumberModel());
                if(Biblioteca.verifica(param.getDefaultValue()).isPresent()) {
                    spinner.setValue(param.getDefaultValue());
                }
                return spinner;
            }
            case STRING -> {
                JTextField textField = new JTextField();
                if(Biblioteca.verifica(param.getDefaultValue()).isPresent()) {
                    textField.setText((String)param.getDefaultValue());
                }
                return textField;
            }
            case FLOAT -> {
                // FLOAT and DOUBLE share a Float model starting at 0.0 with step 1.0 and no
                // bounds; both are read back as Double through Number.doubleValue.
                JSpinner spinnerFloat = new JSpinner(new SpinnerNumberModel(
                        0.0f, null, null, 1.0f));
                if(Biblioteca.verifica(param.getDefaultValue()).isPresent()) {
                    spinnerFloat.setValue(param.getDefaultValue());
                }
                return spinnerFloat;
            }
            case DOUBLE -> {
                JSpinner spinnerDouble = new JSpinner(new SpinnerNumberModel(
                        0.0f, null, null, 1.0f));
                if(Biblioteca.verifica(param.getDefaultValue()).isPresent()) {
                    spinnerDouble.setValue(param.getDefaultValue());
                }
                return spinnerDouble;
            }
            case LIST -> {
                List<ItemComboBox>lista = param.getObjects()
                        .stream().map(item -> {
                            // Each object's text splits on " - " into two parts: "1 - RECEITA"
                            // gives ("1", "RECEITA"), while "RECEITA", or text with two
                            // separators, gives a null first part and the whole object.
                            String[]split = item.toString().split(" - ");
                            if(split.length == 2) {
                                return new ItemComboBox(split[0], split[1]);
                            } else {
                                return new ItemComboBox(null, item);
                            }
                        }).collect(Collectors.toList());
                ComboBoxCustomModel boxModel = new ComboBoxCustomModel(lista);
                JComboBox comboBox = new JComboBox(boxModel);
                comboBox.setRenderer(new CellRenderComboBox());
                // Only custom params start with the first item selected; the others start with no
                // selection, which confirm reads as null and so leaves the value unchanged.
                if(!lista.isEmpty() && param.isCustomParam()) {
                    comboBox.setSelectedIndex(0);
                }
                return comboBox;
            }
            case BIGDECIMAL -> {
                JFormattedTextField formattedTextField = new JFormattedTextField();
                // The default value is not applied; the field always starts at the text 0,00, and
                // the pattern's separators follow the default locale.
                formattedTextField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
                formattedTextField.setText("0,00");
                return formattedTextField;    
            }
            default -> {
                // DATE never reaches this switch; any other type gets this label, and
                // getValueFromComponent returns null for it, so confirming keeps its value.
                return new JLabel("Tipo de parâmetro não suportado");
            }
        }
    }
    
    /**
     * A stored value is read as a List<LocalDateTime> with the start at index 0 and the end at
     * index 1, shown in the system default time zone.
     * A list of one date, stored when only the end date was confirmed, fills the end chooser alone.
     */
    private List<JComponent> createComponentDate(Param param) {
        JDateChooser date_init = new JDateChooser();
        JDateChooser date_final = new JDateChooser();
        if(Biblioteca.verifica(param.getValue()).isPresent()) {
            List<LocalDateTime> periodo = (List<LocalDateTime>)param.getValue();
            if(periodo.size() == 1) {
                date_final.setDate(Date.from(periodo.get(0).atZone(ZoneId.systemDefault()).toInstant()));
            } else {
                LocalDateTime dateInitValue = ((List<LocalDateTime>)param.getValue()).get(0);
                date_init.setDate(Date.from(dateInitValue.atZone(ZoneId.systemDefault()).toInstant()));
                LocalDateTime dateFinalValue = ((List<LocalDateTime>)param.getValue()).get(1);
                date_final.setDate(Date.from(dateFinalValue.atZone(ZoneId.systemDefault()).toInstant()));
            }
        }
        return Arrays.asList(date_init, date_final);
    }

    private Object getValueFromComponent(JComponent component, ParamType type) {
        // Each cast expects the component that createComponent or createComponentDate made for the
        // same type; a mismatch throws ClassCastException.
        switch (type) {
            case BOOLEAN -> {
                return ((JCheckBox) component).isSelected();
            }
            case INTEGER -> {
                return (Integer) ((JSpinner) component).getValue();
            }
            case STRING -> {
                return ((JTextField) component).getText();
            }
            case FLOAT -> {
                // the spinner model holds a Float unless a default of another type was set
                return ((Number) ((JSpinner) component).getValue()).doubleValue();
            }
            case DOUBLE -> {
                return ((Number) ((JSpinner) component).getValue()).doubleValue();
            }
            case LIST -> {
                return ((JComboBox) component).getSelectedItem();
            }
            case BIGDECIMAL -> {
                return BibliotecaBigDecimal.stringToBigDecimalOrZero(((JFormattedTextField)component).getText());
            }
            case DATE -> {
                return ((JDateChooser)component).getDate();
            }
            default -> {
                return null;
            }
        }
    }
    
    private void setF3(FormFilter gui) {
        JRootPane meurootpane = gui.getRootPane();
        // Bound for the whole focused window, so F3 works whichever input has focus. getRootPane
        // on a root pane returns itself, so the action lands in this same pane's map, and clicking
        // the button keeps a single confirm path.
        meurootpane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
            meurootpane.getRootPane().getActionMap()
                    .put("F3", new AbstractAction("F3") {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        gui.confirmButton.doClick();
                    }
            });
    }
    
}
