/*
 * Exercises FormFilter as a user would. Each test builds Param objects and opens the dialog over a
 * new JFrame without making it modal. It finds the widgets by walking the component tree, sets
 * values, presses a button or key, and checks what was written back into each Param. Standard
 * output is redirected into a buffer whenever a dialog opens, so the printed name and value lines
 * can be checked. Every window is disposed after each test. Tests whose code would block until a
 * window closes run that code on another thread and poll for the window.
 */
package br.com.gallalio;

import static org.junit.jupiter.api.Assertions.*;

import br.com.gallalio.enums.ParamType;
import br.com.gallalio.model.ItemComboBox;
import br.com.gallalio.model.ListParam;
import br.com.gallalio.model.Param;

import com.toedter.calendar.JDateChooser;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class FormFilterTest {

    /**
     * Two days of one month used as period ends; the tests pick them at 10:30 so the stored times
     * show the whole-day adjustment.
     */
    private static final LocalDate DIA1 = LocalDate.of(2026, 3, 1);
    private static final LocalDate DIA2 = LocalDate.of(2026, 3, 31);

    /**
     * Collects what FormFilter prints, while the original stream is kept so restaurar can put it
     * back.
     */
    private final ByteArrayOutputStream saida = new ByteArrayOutputStream();
    private final PrintStream outOriginal = System.out;

    @AfterEach
    void restaurar() {
        System.setOut(outOriginal);
        // Disposes every window, including the JFrame owners that abrir creates, so one test's
        // dialogs don't turn up in the next test's Window.getWindows() searches.
        Arrays.stream(Window.getWindows()).forEach(Window::dispose);
    }

    @Test
    void mainAbreOsSeisFiltrosETerminaQuandoODialogoFecha() throws Exception {
        // Windows that existed before are excluded at the end, so only those opened by Main must
        // be gone.
        List<Window> antes = Arrays.asList(Window.getWindows());
        // Main.main runs off the test thread because it is expected to return only once the dialog
        // closes, which the join below checks.
        Thread main = new Thread(() -> Main.main(new String[0]));
        main.start();
        FormFilter form = (FormFilter) esperar(() -> Arrays.stream(Window.getWindows())
                .filter(w -> w instanceof FormFilter && w.isShowing()).findFirst().orElse(null));

        assertEquals("Parametrôs do Filtro", form.getTitle());
        assertEquals(Arrays.asList("Tipo do financeiro: ", "Status do financeiro: ",
                "Cliente / Fornecedor: ", "Data de emissão: ", "Data de vencimento: ",
                "Data de quitação: "), rotulos(form));
        assertEquals(6, componentes(form, JDateChooser.class).size());
        // The content area was packed to the computed height, so the whole window with its frame
        // is at least that high.
        assertTrue(form.getHeight() >= form.calcularAlturaFormulario());

        // The click runs on the event dispatch thread, since the dialog is being shown from Main's
        // thread.
        SwingUtilities.invokeAndWait(() -> botao(form, "Fechar (Esc)").doClick());
        main.join(5000);
        assertFalse(main.isAlive());
        assertTrue(Arrays.stream(Window.getWindows())
                .filter(w -> !antes.contains(w)).noneMatch(Window::isDisplayable));
    }

    @Test
    void listaGuardaOItemEscolhidoImprimeENotifica() {
        // TIPO has an item with a code and one without; STATUS is a non-custom list, so it opens
        // with nothing selected.
        Param tipo = param("TIPO", ParamType.LIST, "1 - RECEITA", "DESPESA");
        Param status = param("STATUS", ParamType.LIST, "ABERTO");
        // A previous value that must survive confirming, because a combo box with no selection
        // gives null.
        status.setValue("ANTERIOR");
        ListParam listParam = new ListParam(new ArrayList<>(Arrays.asList(tipo, status)));
        List<Object> avisos = new ArrayList<>();
        listParam.addObserver((o, arg) -> avisos.add(o));
        FormFilter form = abrir(listParam);

        JComboBox combo = componentes(form, JComboBox.class).get(0);
        assertTrue(combo.getModel() instanceof ComboBoxCustomModel);
        // The renderer shows descriptions only, so the code 1 does not appear.
        assertEquals(Arrays.asList("RECEITA", "DESPESA"), textos(combo));
        combo.setSelectedIndex(0);
        confirmar(form);

        // The stored value is the ItemComboBox itself, whose toString joins code and description
        // again.
        assertEquals("1 - RECEITA", tipo.getValue().toString());
        assertTrue(saida.toString().contains("Nome: TIPO => valor: 1 - RECEITA"));
        assertEquals("ANTERIOR", status.getValue());
        // Confirming is expected to notify the observers of listParam exactly once.
        assertEquals(Arrays.asList(listParam), avisos);
        assertFalse(form.isDisplayable());
    }

    @Test
    void periodoGuardaDiasInteirosEReabreComEle() {
        ListParam listParam = new ListParam(Arrays.asList(param("EMISSAO", ParamType.DATE)));

        // Both days are entered at 10:30; the first comes back at midnight and the last at
        // 23:59:59.
        assertEquals(Arrays.asList(DIA1.atStartOfDay(), DIA2.atTime(23, 59, 59)),
                confirmarDatas(listParam, DIA1, DIA2));
        // Reopening reads the stored list back into the start and end choosers.
        List<JDateChooser> reaberto = componentes(abrir(listParam), JDateChooser.class);
        assertEquals(data(DIA1.atStartOfDay()), reaberto.get(0).getDate());
        assertEquals(data(DIA2.atTime(23, 59, 59)), reaberto.get(1).getDate());
    }

    @Test
    void regrasDasDatas() {
        ListParam listParam = new ListParam(Arrays.asList(param("EMISSAO", ParamType.DATE)));

        // With only a start date, two entries cover that single whole day.
        assertEquals(Arrays.asList(DIA1.atStartOfDay(), DIA1.atTime(23, 59, 59)),
                confirmarDatas(listParam, DIA1, null));
        // No dates give an empty list rather than null.
        assertEquals(Arrays.asList(), confirmarDatas(listParam, null, null));
        // the empty list reads as no value when the dialog opens again
        assertNull(componentes(abrir(listParam), JDateChooser.class).get(0).getDate());
        // Only an end date stores a one-entry list, which reopening puts in the end chooser alone.
        assertEquals(Arrays.asList(DIA2.atTime(23, 59, 59)), confirmarDatas(listParam, null, DIA2));
        List<JDateChooser> reaberto = componentes(abrir(listParam), JDateChooser.class);
        assertNull(reaberto.get(0).getDate());
        assertEquals(data(DIA2.atTime(23, 59, 59)), reaberto.get(1).getDate());
    }

    @Test
    void outrosTiposComecamNoPadraoEGuardamOValor() {
        Param booleano = param("ATIVO", ParamType.BOOLEAN, true);
        Param inteiro = param("DIAS", ParamType.INTEGER, 7);
        Param texto = param("NOME", ParamType.STRING, "abc");
        Param flutuante = param("TAXA", ParamType.FLOAT, 1.5f);
        Param duplo = param("JUROS", ParamType.DOUBLE, 2.5);
        // The two BIGDECIMAL parameters get no default, as their field always starts at 0,00.
        Param valor = param("VALOR", ParamType.BIGDECIMAL);
        Param invalido = param("OUTRO", ParamType.BIGDECIMAL);
        FormFilter form = abrir(new ListParam(Arrays.asList(
                booleano, inteiro, texto, flutuante, duplo, valor, invalido)));

        assertTrue(componentes(form, JCheckBox.class).get(0).isSelected());
        List<JSpinner> spinners = componentes(form, JSpinner.class);
        // The spinners are expected to keep each default's own boxed type: Integer 7, Float 1.5f
        // and Double 2.5.
        assertEquals(Arrays.asList(7, 1.5f, 2.5), spinners.stream()
                .map(JSpinner::getValue).collect(Collectors.toList()));
        List<JFormattedTextField> decimais = componentes(form, JFormattedTextField.class).stream()
                .filter(f -> !(f.getParent() instanceof JSpinner.DefaultEditor)).collect(Collectors.toList());
        assertEquals(Arrays.asList("0,00", "0,00"), decimais.stream()
                .map(JFormattedTextField::getText).collect(Collectors.toList()));
        // A grouped value with a decimal comma, then text that is no number and is expected to
        // convert to zero.
        decimais.get(0).setText("1.234,56");
        decimais.get(1).setText("abc");
        // The STRING field is found by its default text, since fields inside spinners and
        // formatted fields also match JTextField.
        componentes(form, JTextField.class).stream().filter(f -> "abc".equals(f.getText()))
                .findFirst().get().setText("xyz");
        confirmar(form);

        assertEquals(true, booleano.getValue());
        assertEquals(7, inteiro.getValue());
        assertEquals("xyz", texto.getValue());
        // The FLOAT parameter comes back as a Double, 1.5, not the Float it started as.
        assertEquals(1.5, flutuante.getValue());
        assertEquals(2.5, duplo.getValue());
        assertEquals(new BigDecimal("1234.56"), valor.getValue());
        assertEquals(BigDecimal.ZERO, invalido.getValue());
    }

    @Test
    void filtrosPersonalizados() {
        Param inativo = param("INATIVO", ParamType.STRING);
        inativo.setCustomParam(true);
        // An inactive custom parameter keeps this value, because confirming skips it.
        inativo.setValue("guardado");
        Param outroInativo = param("OUTRO", ParamType.STRING);
        outroInativo.setCustomParam(true);
        Param ativo = param("ATIVO", ParamType.LIST, "A", "B");
        ativo.setCustomParam(true);
        ativo.setAtivo(true);
        // Two inactive custom parameters and one active custom list; only the active one gets a
        // row.
        FormFilter form = abrir(new ListParam(Arrays.asList(inativo, outroInativo, ativo)));

        assertEquals(Arrays.asList("ATIVO: "), rotulos(form));
        // the label and its combo box share a row
        form.validate();
        Component rotulo = form.getContentPane().getComponent(0);
        Component campo = form.getContentPane().getComponent(1);
        assertEquals(rotulo.getY(), campo.getY());
        assertTrue(campo.getX() > rotulo.getX());
        // An active custom list starts on its first item, so confirming without a choice still
        // stores A.
        assertEquals("A", componentes(form, JComboBox.class).get(0).getSelectedItem().toString());
        confirmar(form);
        assertEquals("guardado", inativo.getValue());
        assertEquals("A", ativo.getValue().toString());
    }

    @Test
    void fecharPeloBotaoOuPeloEscNaoGuardaNada() {
        Param texto = param("NOME", ParamType.STRING);
        texto.setValue("antes");
        ListParam listParam = new ListParam(Arrays.asList(texto));
        FormFilter peloBotao = abrir(listParam);
        componentes(peloBotao, JTextField.class).get(0).setText("depois");
        botao(peloBotao, "Fechar (Esc)").doClick();
        FormFilter peloEsc = abrir(listParam);
        componentes(peloEsc, JTextField.class).get(0).setText("depois");
        // Esc is expected to close the dialog just as the close button does.
        tecla(peloEsc, KeyEvent.VK_ESCAPE);

        assertFalse(peloBotao.isDisplayable());
        assertFalse(peloEsc.isDisplayable());
        // Neither dialog was confirmed, so the value from before opening remains.
        assertEquals("antes", texto.getValue());
    }

    @Test
    void f3Confirma() {
        Param texto = param("NOME", ParamType.STRING);
        FormFilter form = abrir(new ListParam(Arrays.asList(texto)));
        componentes(form, JTextField.class).get(0).setText("depois");
        // F3 is bound on the root pane to click the confirm button, which stores the text and
        // closes the dialog.
        tecla(form, KeyEvent.VK_F3);
        assertEquals("depois", texto.getValue());
        assertTrue(saida.toString().contains("Nome: NOME => valor: depois"));
        assertFalse(form.isDisplayable());
    }

    @Test
    void semParametrosAvisaEMostraSoOsBotoes() throws Exception {
        FormFilter[] form = new FormFilter[1];
        // The empty-list alert appears while the constructor runs, so the dialog is built on
        // another thread while this one waits for the JOptionPane to show.
        Thread abrindo = new Thread(() -> form[0] = abrir(new ListParam(new ArrayList<>())));
        abrindo.start();
        JOptionPane alerta = esperar(() -> Arrays.stream(Window.getWindows()).filter(Window::isShowing)
                .flatMap(w -> componentes(w, JOptionPane.class).stream()).findFirst().orElse(null));
        assertTrue(alerta.getMessage().toString()
                .startsWith("Não há filtros cadastrados ou não foram encontrados."));
        // Closing the alert's window lets the constructor finish, so the join can return.
        SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(alerta).dispose());
        abrindo.join(5000);

        assertEquals(Arrays.asList("Confirmar (F3)", "Fechar (Esc)"), componentes(form[0], JButton.class)
                .stream().map(JButton::getText).collect(Collectors.toList()));
        // No parameter labels are added, only the two button panels.
        assertTrue(rotulos(form[0]).isEmpty());
    }

    @Test
    void abreSobreJFrameOuJDialog() {
        ListParam listParam = new ListParam(Arrays.asList(param("NOME", ParamType.STRING)));
        JFrame frame = new JFrame();
        JDialog dialog = new JDialog();
        // Each constructor passes its parent on as the dialog's owner.
        assertSame(frame, new FormFilter(frame, false, listParam).getOwner());
        assertSame(dialog, new FormFilter(dialog, false, listParam).getOwner());
    }

    @Test
    void calcularAlturaFormulario() {
        assertEquals(120, altura(ParamType.STRING));
        // A STRING and a DATE are two visible parameters, so the fixed height for two applies.
        assertEquals(200, altura(ParamType.STRING, ParamType.DATE));
        assertEquals(240, altura(ParamType.STRING, ParamType.STRING, ParamType.STRING));
        // past three, DATE counts twice: 5 entries give 5 * (80 - 2 * 4)
        assertEquals(360, altura(ParamType.STRING, ParamType.STRING, ParamType.STRING, ParamType.DATE));
        // from 23 entries on no row height is left, and the form still opens
        assertEquals(0, altura(java.util.Collections.nCopies(24, ParamType.STRING).toArray(new ParamType[0])));
    }

    @Test
    void divideCodigoEDescricao() {
        FormFilter form = abrir(new ListParam(Arrays.asList(
                param("L", ParamType.LIST, "1 - RECEITA", "DESPESA", "1 - A - B"))));
        // getLista gives the items the combo box was built from, in order.
        List<ItemComboBox> itens = ((ComboBoxCustomModel) componentes(form, JComboBox.class).get(0)
                .getModel()).getLista();
        assertEquals(Arrays.asList("1", null, null),
                itens.stream().map(ItemComboBox::getCode).collect(Collectors.toList()));
        assertEquals(Arrays.asList("RECEITA", "DESPESA", "1 - A - B"),
                itens.stream().map(ItemComboBox::getDescription).collect(Collectors.toList()));
    }

    /**
     * Builds a form with one parameter per given type, all named P, and returns its computed
     * height.
     */
    private int altura(ParamType... tipos) {
        return abrir(new ListParam(Arrays.stream(tipos).map(t -> param("P", t))
                .collect(Collectors.toList()))).calcularAlturaFormulario();
    }

    /**
     * The name doubles as the description, so labels read "NAME: ". For LIST the extra arguments
     * become the items; otherwise the first one becomes the default value.
     */
    private static Param param(String name, ParamType type, Object... objects) {
        Param param = new Param();
        param.setName(name);
        param.setDescription(name);
        param.setType(type);
        if (type == ParamType.LIST) {
            param.setObjects(new ArrayList<>(Arrays.asList(objects)));
        } else if (objects.length > 0) {
            param.setDefaultValue(objects[0]);
        }
        return param;
    }

    private FormFilter abrir(ListParam listParam) {
        // Redirected before the form is built so every print lands in saida; autoflush makes it
        // readable at once.
        System.setOut(new PrintStream(saida, true));
        // Not modal, so the constructor returns without waiting for the user.
        return new FormFilter(new JFrame(), false, listParam);
    }

    private static void confirmar(FormFilter form) {
        botao(form, "Confirmar (F3)").doClick();
    }

    /** Key bindings of the whole window answer only while it shows. */
    private static void tecla(FormFilter form, int tecla) {
        form.setVisible(true);
        // The press goes straight to the root pane, whose window-wide input map holds the F3
        // binding.
        form.getRootPane().dispatchEvent(new KeyEvent(form.getRootPane(), KeyEvent.KEY_PRESSED,
                System.currentTimeMillis(), 0, tecla, KeyEvent.CHAR_UNDEFINED));
    }

    private Object confirmarDatas(ListParam listParam, LocalDate inicio, LocalDate fim) {
        FormFilter form = abrir(listParam);
        List<JDateChooser> choosers = componentes(form, JDateChooser.class);
        // 10:30 on each day shows that confirming resets the time; null leaves a chooser empty.
        choosers.get(0).setDate(inicio == null ? null : data(inicio.atTime(10, 30)));
        choosers.get(1).setDate(fim == null ? null : data(fim.atTime(10, 30)));
        confirmar(form);
        return listParam.getParams().get(0).getValue();
    }

    private static Date data(LocalDateTime dataHora) {
        // Uses the system default time zone, as FormFilter does, so the dates compare equal.
        return Date.from(dataHora.atZone(ZoneId.systemDefault()).toInstant());
    }

    private static List<String> rotulos(FormFilter form) {
        // Only texts ending in ": " are parameter labels; this drops the empty spacer beside each
        // date label.
        return componentes(form.getContentPane(), JLabel.class).stream().map(JLabel::getText)
                .filter(t -> t.endsWith(": ")).collect(Collectors.toList());
    }

    private static List<String> textos(JComboBox combo) {
        List<String> textos = new ArrayList<>();
        for (int i = 0; i < combo.getItemCount(); i++) {
            // Asks the combo's renderer for each item's text, as the drop-down list would show it.
            textos.add(((JLabel) combo.getRenderer().getListCellRendererComponent(
                    new JList<>(), combo.getItemAt(i), i, false, false)).getText());
        }
        return textos;
    }

    private static JButton botao(FormFilter form, String texto) {
        return componentes(form, JButton.class).stream().filter(b -> texto.equals(b.getText()))
                .findFirst().get();
    }

    /**
     * Walks the tree depth first, parents before their children, so results keep the order in
     * which FormFilter added the widgets, which the get(0) and get(1) lookups rely on.
     */
    private static <T> List<T> componentes(Container container, Class<T> tipo) {
        List<T> achados = new ArrayList<>();
        for (Component filho : container.getComponents()) {
            if (tipo.isInstance(filho)) {
                achados.add(tipo.cast(filho));
            }
            if (filho instanceof Container) {
                achados.addAll(componentes((Container) filho, tipo));
            }
        }
        return achados;
    }

    private static <T> T esperar(java.util.function.Supplier<T> busca) throws InterruptedException {
        // Polls every 100 ms for up to 100 tries, about ten seconds.
        for (int i = 0; i < 100; i++) {
            T achado = busca.get();
            if (achado != null) {
                return achado;
            }
            Thread.sleep(100);
        }
        fail("nada apareceu em 10 s");
        // fail throws, so this return only satisfies the method's return type.
        return null;
    }
}
