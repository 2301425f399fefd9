package br.com.gallalio;

import br.com.biblioteca.Biblioteca;
import br.com.biblioteca.BibliotecaComponents;
import br.com.gallalio.enums.ParamType;
import br.com.gallalio.model.ItemComboBox;
import br.com.gallalio.model.ListParam;
import br.com.gallalio.model.Param;

import com.toedter.calendar.JDateChooser;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.time.LocalDateTime;
import java.time.ZoneId;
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
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;

/**
 * A dialog that shows one input per parameter in listParam. On confirm it stores the chosen values
 * back into those parameters and closes.
 */
public class FormFilter extends JDialog {
    private ListParam listParam;

    public FormFilter(JDialog parent, boolean modal, ListParam listParam) {
        super(parent, modal);
        this.listParam = listParam;
        // initComponents must run first. It packs the dialog to a width of 400 and the calculated
        // height. initComponentsFilter then replaces the content pane without packing again, so
        // the dialog keeps that size.
        initComponents();
        initComponentsFilter();
        setResources();
    }

    public FormFilter(JFrame parent, boolean modal, ListParam listParam) {
        super(parent, modal);
        this.listParam = listParam;
        initComponents();
        initComponentsFilter();
        setResources();
    }

    private void initComponents() {
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setTitle("Parametrôs do Relatório");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, calcularAlturaFormulario(), Short.MAX_VALUE)
        );
        pack();
        setLocationRelativeTo(null);
    }

    /* calcula a altura do formulário de acordo com a quantidade de parametros a mostrar.
     * Quanto mais parametros, menor a altura reservada para cada um.*/

    public int calcularAlturaFormulario() {
        // The height reserved per parameter is 80 - 4 * (n - 3) pixels, so it shrinks by 4 for
        // every parameter past three. For example, 3 parameters give 3 * 80 = 240, 5 give 5 * 72 =
        // 360, 1 gives 1 * 88 = 88, and an empty list gives 0.
        int altura = listParam.getSize() * (80 - ((listParam.getSize() - 3) * 4));
        return altura;
    }

    private void setResources() {
        BibliotecaComponents.setEscComponent(this);
        setF3(this);
    }

    public void initComponentsFilter() {
        List<Param> params = listParam.getParams();

        JPanel contentPane = new JPanel(new BorderLayout());
        contentPane.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        setContentPane(contentPane);

        // Define o layout do diálogo
        setLayout(new GridLayout(listParam.getSize() + 1, 2)); // +1 para os botões na última linha

        Map<String, Object> componentMap = new HashMap<>();

        Font font = new Font("Tahoma", Font.BOLD, 12);

        params.forEach(param -> {
            JLabel label = new JLabel(param.getDescription() + ": ");
            label.setToolTipText(param.getDescription());
            label.setFont(font);
            if (ParamType.DATE.equals(param.getType())) {
                add(label);
                // A DATE parameter takes four cells: the label, this blank filler, and the two
                // date choosers on the next row. The blank keeps the choosers together on their
                // own row.
                add(new JLabel(""));
                List<JComponent> jComponents = createComponentDate(param);
                jComponents.forEach(componentDate -> {
                    JPanel componentPanel1 = new JPanel();
                    componentPanel1.setLayout(new BorderLayout());
                    componentPanel1.add(componentDate, BorderLayout.CENTER);
                    componentPanel1.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
                    add(componentPanel1);
                });
                // The map holds a List of choosers for DATE parameters and a single component for
                // everything else. The confirm listener casts by the same rule. Keys are parameter
                // names, so a repeated name overwrites the earlier entry.
                componentMap.put(param.getName(), jComponents);
            } else {
                JComponent component2 = createComponent(param);
                JPanel componentPanel = new JPanel();
                componentPanel.setLayout(new BorderLayout());
                componentPanel.add(component2, BorderLayout.CENTER);
                componentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
                add(label);
                add(componentPanel);
                componentMap.put(param.getName(), component2);
            }
        });

        // Botões de Confirmar e Fechar
        JButton confirmButton = new JButton("Confirmar (F3)");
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

        // Adiciona um listener para o botão de Confirmar
        confirmButton.addActionListener(e -> {
                    // Coletar os valores dos componentes quando o botão for clicado
                    params.forEach(param -> {
                        if (ParamType.DATE.equals(param.getType())) {
                            List<JDateChooser> list = (List<JDateChooser>) componentMap.get(param.getName());
                        } else {
                            JComponent component1 = (JComponent) componentMap.get(param.getName());
                            Object value = getValueFromComponent(component1, param.getType());
                            System.out.println(String.format("Nome: %s => valor: %s ", param.getName(), value));
                            // The values are written into the same Param objects that the list
                            // already holds, and then the list is stored back.
                            param.setValue(value);
                        }
                    });
                    listParam.setParams(params);
                    dispose();
                }
        );

        // Adiciona um listener para o botão de Fechar
        closeButton.addActionListener(e ->
                dispose()
        );
    }

    // Método para criar componentes
    private JComponent createComponent(Param param) {
        switch (param.getType()) {
            case BOOLEAN -> {
                JCheckBox checkBox = new JCheckBox();
                if (Biblioteca.verifica(param.getDefaultValue()).isPresent()) {
                    // The default value must be a Boolean here, and it must be a String in the
                    // STRING case below; any other type makes the cast fail.
                    checkBox.setSelected((Boolean) param.getDefaultValue());
                }
                return checkBox;
            }
            case INTEGER -> {
                JSpinner spinner = new JSpinner(new SpinnerNumberModel());
                if (Biblioteca.verifica(param.getDefaultValue()).isPresent()) {
                    // The default model holds Integer values, and SpinnerNumberModel rejects any
                    // value that is not a Number.
                    spinner.setValue(param.getDefaultValue());
                }
                return spinner;
            }
            case STRING -> {
                JTextField textField = new JTextField();
                if (Biblioteca.verifica(param.getDefaultValue()).isPresent()) {
                    textField.setText((String) param.getDefaultValue());
                }
                return textField;
            }
            case FLOAT -> {
                // The model starts at a Float 0 with a step of 1, so without a default value the
                // spinner holds Float values.
                JSpinner spinnerFloat = new JSpinner(new SpinnerNumberModel(0f, null, null, 1f));
                if (Biblioteca.verifica(param.getDefaultValue()).isPresent()) {
                    spinnerFloat.setValue(param.getDefaultValue());
                }
                return spinnerFloat;
            }
            case DOUBLE -> {
                JSpinner spinnerDouble = new JSpinner(new SpinnerNumberModel(0f, null, null, 1f));
                if (Biblioteca.verifica(param.getDefaultValue()).isPresent()) {
                    spinnerDouble.setValue(param.getDefaultValue());
                }
                return spinnerDouble;
            }
            case LIST -> {
                List<ItemComboBox> lista = param.getObjects().stream().map(i -> {
                    // Items shaped "code - description" are split into two parts. Anything else,
                    // including text with more than one separator, gets a null code and the
                    // original object.
                    String[] split = i.toString().split(" - ");
                    if (split.length == 2) {
                        return new ItemComboBox(split[0], split[1]);
                    } else {
                        return new ItemComboBox(null, i);
                    }
                }).collect(Collectors.toList());

                ComboBoxCustomModel model = new ComboBoxCustomModel(lista);

                JComboBox comboBox = new JComboBox(model);
                comboBox.setRenderer(new CellRenderComboBox());
                return comboBox;
            }
            default -> {
                return new JLabel("Tipo de parâmetro não suportado");
            }
        }
    }

    private List<JComponent> createComponentDate(Param param) {
        JDateChooser date_init = new JDateChooser();
        JDateChooser date_final = new JDateChooser();
        if (Biblioteca.verifica(param.getValue()).isPresent()) {
            // The value must be a List of at least two LocalDateTime: index 0 is the start and
            // index 1 is the end. Both are converted using the system default time zone.
            LocalDateTime dateInitValue = ((List<LocalDateTime>) param.getValue()).get(0);
            date_init.setDate(Date.from(dateInitValue.atZone(ZoneId.systemDefault()).toInstant()));
            LocalDateTime dateFinalValue = ((List<LocalDateTime>) param.getValue()).get(1);
            date_final.setDate(Date.from(dateFinalValue.atZone(ZoneId.systemDefault()).toInstant()));
        }

        return Arrays.asList(date_init, date_final);
    }

    // Método para obter o valor de um componente com base no tipo
    private Object getValueFromComponent(JComponent component, ParamType type) {
        switch (type) {
            case BOOLEAN:
                return ((JCheckBox) component).isSelected();
            case INTEGER:
                // This unboxing cast needs the spinner value to be an Integer.
                return (int) ((JSpinner) component).getValue();
            case STRING:
                return ((JTextField) component).getText();
            case FLOAT:
                // o spinner pode conter Float ou Double, conforme o valor padrão
                return ((Number) ((JSpinner) component).getValue()).doubleValue();
            case DOUBLE:
                return ((Number) ((JSpinner) component).getValue()).doubleValue();
            case LIST:
                return ((JComboBox) component).getSelectedItem();
            case DATE:
                return ((JDateChooser) component).getDate();
            default:
                return null;
        }
    }

    private void setF3(FormFilter gui) {
        JRootPane meurootpane = gui.getRootPane();

        // Condition 2 is JComponent.WHEN_IN_FOCUSED_WINDOW and key code 114 is KeyEvent.VK_F3.
        // Together they make F3 respond anywhere inside the dialog.
        meurootpane.getInputMap(2).put(KeyStroke.getKeyStroke(114, 0), "F3");

        meurootpane.getRootPane().getActionMap().put("F3", new AbstractAction("F3") {
            @Override
            public void actionPerformed(ActionEvent e) {
            }
        });
    }
}
