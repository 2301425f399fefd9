/*
 * Runs the filter dialog on sample data: three list parameters, the last with no items, and three
 * date parameters whose value is null. The dialog is modal, so setVisible blocks until it is
 * closed, and the frame is disposed afterwards.
 */
package br.com.gallalio;

import br.com.gallalio.enums.ParamType;
import br.com.gallalio.model.ListParam;
import br.com.gallalio.model.Param;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;

public class Main {
    
    public static void main(String[] args) {
        JFrame jfram = new JFrame();        
        ListParam listParam = new ListParam(getParametros());
        new FormFilter(jfram, true, listParam).setVisible(true);
        // Showing the dialog made the frame displayable; disposing it lets the program end.
        jfram.dispose();
    }
    
    private static List<Param> getParametros() {
        List<Param> parametros = new ArrayList<>();
        Param param = new Param();
        param.setName("TIPO_FINANCEIRO");
        param.setDescription("Tipo do financeiro");
        param.setType(ParamType.LIST);
        // None of these strings contains " - ", so each becomes an item with a null first part and
        // the string as the second.
        param.setObjects(new ArrayList<>(Arrays.asList("RECEITA", "DESPESA")));
        parametros.add(param);
        
        Param param1 = new Param();
        param1.setName("STATUS_FINANCEIRO");
        param1.setDescription("Status do financeiro");
        param1.setType(ParamType.LIST);
        param1.setObjects(new ArrayList<>(Arrays.asList("ABERTO", "FECHADO")));
        parametros.add(param1);
        
        Param param2 = new Param();
        param2.setName("CLIENTE_FORNECEDOR");
        param2.setDescription("Cliente / Fornecedor");
        param2.setType(ParamType.LIST);
        // An empty fixed-size list; FormFilter maps it into a list of its own, so this combo box
        // starts empty and its selection reads as null.
        List<Object>objetos = Arrays.asList();
        param2.setObjects(objetos);
        parametros.add(param2);
        
        
        // The null array only sets the value to null; on confirm FormFilter replaces it with a
        // List<LocalDateTime> of zero to two entries, unless the param is an inactive custom one.
        LocalDateTime[] periodo = null;
        
        Param paramPeriodo = new Param();
        paramPeriodo.setName("DATA_EMISSAO");
        paramPeriodo.setDescription("Data de emissão");
        paramPeriodo.setType(ParamType.DATE);
        paramPeriodo.setValue(periodo);
        parametros.add(paramPeriodo);
        
        LocalDateTime[] periodoVenc = null;
        
        Param paramPeriodoVenc = new Param();
        paramPeriodoVenc.setName("DATA_VENCIMENTO");
        paramPeriodoVenc.setDescription("Data de vencimento");
        paramPeriodoVenc.setType(ParamType.DATE);
        paramPeriodoVenc.setValue(periodoVenc);
        parametros.add(paramPeriodoVenc);
        
        LocalDateTime[] periodoQuit = null;
        
        Param paramPeriodoQuit = new Param();
        paramPeriodoQuit.setName("DATA_QUITACAO");
        paramPeriodoQuit.setDescription("Data de quitação");
        paramPeriodoQuit.setType(ParamType.DATE);
        paramPeriodoQuit.setValue(periodoQuit);
        parametros.add(paramPeriodoQuit);
        
        return parametros;
    }
}
