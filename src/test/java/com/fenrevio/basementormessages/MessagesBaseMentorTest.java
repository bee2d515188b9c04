/*
 * Tests call the static getters of MessagesBaseMentor against the packaged properties files and
 * compare the filled texts with literal expectations. The general getter, getMsg, answers keys
 * from several bundles, while each named getter answers only keys of its own bundle. Missing keys
 * come back as the key itself, and a null key gives null or the text "codemessage can't be null",
 * depending on the getter. getLinesByKey parses "##[n]" sections of validation.properties into
 * GroupMessages, and the raw-stream getters are read and then closed here by the caller.
 */
package com.fenrevio.basementormessages;

import com.fenrevio.basementormessages.model.GroupMessages;
import com.fenrevio.basementormessages.model.Message;
import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class MessagesBaseMentorTest {

    @Test
    void getMsgFillsTextFromFirstBundleThatHasTheKey() {
        // "Maria" fills the text's {0} placeholder.
        assertEquals("Bem-vindo, Maria!", MessagesBaseMentor.getMsg("msg.bem_vindo", "Maria"));
        // campo.obrigatorio stands in validation and errors: validation is read first
        assertEquals("O campo Nome é obrigatório.", MessagesBaseMentor.getMsg("campo.obrigatorio", "Nome"));
        // textdetails is the last bundle read
        assertEquals("Cliente 7, cadastrado em hoje.", MessagesBaseMentor.getMsg("detalhe.cliente", "7", "hoje"));
        assertEquals("chave.inexistente", MessagesBaseMentor.getMsg("chave.inexistente"));
        // getMsg returns null for a null key, unlike getErrorMsg and getErrorMsgBD, which return a
        // fixed message.
        assertNull(MessagesBaseMentor.getMsg(null));
    }

    @Test
    void eachNamedGetterReadsItsOwnBundle() {
        assertEquals("Registro 5 salvo com sucesso.", MessagesBaseMentor.getDefMsg("msg.registro_salvo", "5"));
        assertEquals("Fechamento do mês 03/2026", MessagesBaseMentor.getDefTasks("tarefa.fechamento_mes", "03/2026"));
        assertEquals("O login ana já está em uso.", MessagesBaseMentor.getDefMsgUnique("uk_usuario_login", "ana"));
        assertEquals("A pessoa Ana tem títulos em aberto.", MessagesBaseMentor.getDefMsgForeign("fk_titulo_pessoa", "Ana"));
        assertEquals("Plano de contas", MessagesBaseMentor.getDefMsgTables("conta_contabil"));
        assertEquals("Deseja excluir a nota?", MessagesBaseMentor.getDialogMsg("dialog.confirmar_exclusao", "a nota"));
        assertEquals("Cliente 1, cadastrado em ontem.", MessagesBaseMentor.getTextDetailsMsg("detalhe.cliente", "1", "ontem"));
        assertEquals("Importados 3 registros de a.csv.", MessagesBaseMentor.getBaseToolsMsg("ferramenta.importacao", "3", "a.csv"));
        // The first argument is an entry code such as "1", not a key name; "12" is the value that
        // fills the text.
        assertEquals("Pagamento da nota fiscal 12", MessagesBaseMentor.getBaseHistoricoLancamentos("1", "12"));
        assertEquals("Rateio de despesas do centro de custo ADM", MessagesBaseMentor.getBaseHistoricoLancamentosGer("1", "ADM"));
        assertEquals("Relatórios", MessagesBaseMentor.getMenusMsg("menu.relatorios"));
        // a key of another bundle is unknown to a named getter
        assertEquals("msg.bem_vindo", MessagesBaseMentor.getMenusMsg("msg.bem_vindo"));
    }

    @Test
    void errorAndValidationTextsFormatTheirValues() {
        // The pattern accepts a dot or a comma because the decimal separator follows the default
        // locale; 3.14159 is expected rounded to two places, giving 3,14 or 3.14.
        assertTrue(MessagesBaseMentor.getErrorMsg("erro.valor.invalido", 3.14159).matches("O valor 3[.,]14 não é válido\\."));
        // 2.5f is expected padded to 2,50, and the null value is printed as the word null.
        assertTrue(MessagesBaseMentor.getErrorMsgBD("bd.gravacao", 2.5f, null).matches("Erro ao gravar 2[.,]50 em null\\."));
        // Calendar months are zero-based, so Calendar.MARCH is used rather than 3, and the date
        // renders as 07/03/2026 14:05:09.
        Calendar data = new GregorianCalendar(2026, Calendar.MARCH, 7, 14, 5, 9);
        assertEquals("A data 07/03/2026 14:05:09 não pode estar no futuro.", MessagesBaseMentor.getValidationMsg("data.futura", data.getTime()));
        assertEquals("codemessage can't be null", MessagesBaseMentor.getErrorMsgBD(null));
    }

    @Test
    void getErrorMsgFallsBackToValidationThenToTheKey() {
        // getMsg returned the validation text for this key, so getErrorMsg must consult the errors
        // bundle before validation.
        assertEquals("Erro: o campo Nome não foi informado.", MessagesBaseMentor.getErrorMsg("campo.obrigatorio", "Nome"));
        // The expected validation text shows that getErrorMsg falls back to that bundle for this
        // key.
        assertEquals("O valor 1 é menor que o mínimo de null.", MessagesBaseMentor.getErrorMsg("valor.minimo", "1", null));
        assertEquals("erro.inexistente", MessagesBaseMentor.getErrorMsg("erro.inexistente"));
        assertEquals("codemessage can't be null", MessagesBaseMentor.getErrorMsg(null));
    }

    @Test
    void reportsBundleAnswersReportCountryAndCityKeys() {
        assertEquals("Página 1 de 2", MessagesBaseMentor.getReportsMsg("relatorio.pagina", "1", "2"));
        // Numeric keys are country and city codes held in the reports bundle.
        assertEquals("Brasil", MessagesBaseMentor.getReportsMsg("1058"));
        assertEquals("São Paulo", MessagesBaseMentor.getReportsMsg("3550308"));
        // getMsg also resolves this code, so the reports bundle takes part in its lookup.
        assertEquals("Portugal", MessagesBaseMentor.getMsg("6076"));
        assertTrue(MessagesBaseMentor.getResourceBundleReports().keySet().containsAll(List.of("relatorio.pagina", "1058", "3550308")));
    }

    @Test
    void getLinesByKeyReadsOneSection() {
        GroupMessages grupo = MessagesBaseMentor.getLinesByKey(1L);
        // the comment and the blank line inside the section are dropped; the section ends at ##[2]
        assertEquals(List.of("campo.obrigatorio", "cpf.invalido", "email.invalido"), keys(grupo));
        assertEquals("O CPF {0} não é válido.", grupo.getMessages().get(1).getText());
        // ##[1] does not take the lines of ##[10]; the last section ends at the end of the file
        assertEquals(List.of("nota.numero.invalido", "nota.serie.obrigatoria"), keys(MessagesBaseMentor.getLinesByKey(10L)));
        // An absent section yields an empty group, not null.
        assertTrue(MessagesBaseMentor.getLinesByKey(99L).getMessages().isEmpty());
    }

    @Test
    void rawFilesOpenAsStreams() throws IOException {
        // try-with-resources closes both streams, because the getters hand ownership of each
        // stream to the caller.
        try (InputStream senha = MessagesBaseMentor.getResourceBundleMessageValSenha();
             InputStream validacao = MessagesBaseMentor.getResourceStreamValidation()) {
            assertTrue(new String(senha.readAllBytes(), StandardCharsets.UTF_8).contains("TOO_SHORT="));
            assertTrue(new String(validacao.readAllBytes(), StandardCharsets.UTF_8).contains("##[10]"));
        }
        assertEquals("Sair", MessagesBaseMentor.getResourceBundleMenus().getString("menu.sair"));
    }

    /**
     * Keys come out in the order of the section's lines, so list equality also checks that order.
     */
    private static List<String> keys(GroupMessages grupo) {
        return grupo.getMessages().stream().map(Message::getKey).collect(Collectors.toList());
    }
}
